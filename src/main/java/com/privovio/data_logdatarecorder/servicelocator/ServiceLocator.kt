/*
 * Builds the log recorder's use cases on demand by wiring repositories to the Room-style database
 * and the Retrofit remote source. Two values must be installed first: the application context and
 * the query param used to delete expired API logs. Any call path that opens the database throws
 * InstallException until both are set. Each public getter builds new use case and repository
 * objects. Gson, OkHttp, Retrofit, the service and the database come from their own INSTANCE or
 * getInstance accessors.
 */
package com.privovio.data_logdatarecorder.servicelocator

import android.content.Context

import com.privovio.data_logdatarecorder.datasource.db.LogDataRecorderDatabase
import com.privovio.data_logdatarecorder.datasource.db.dao.param.StrftTimeParam
import com.privovio.data_logdatarecorder.datasource.remote.LogDataRemoteDataSource
import com.privovio.data_logdatarecorder.datasource.remote.LogDataRemoteDataSourceImpl
import com.privovio.data_logdatarecorder.datasource.remote.LogDataService
import com.privovio.data_logdatarecorder.datasource.remote.OkHttpSingleton
import com.privovio.data_logdatarecorder.datasource.remote.RetrofitSingleton
import com.privovio.data_logdatarecorder.exception.InstallException
import com.privovio.data_logdatarecorder.gson.GsonSingleton
import com.privovio.data_logdatarecorder.repository.ApiLogRepositoryImpl
import com.privovio.data_logdatarecorder.repository.ClientInformationRepositoryImpl
import com.privovio.data_logdatarecorder.repository.ReportRepositoryImpl
import com.privovio.domain_logdatarecorder.repository.ApiLogRepository
import com.privovio.domain_logdatarecorder.repository.ClientInformationRepository
import com.privovio.domain_logdatarecorder.repository.ReportRepository
import com.privovio.domain_logdatarecorder.usecase.apilog.CreateApiLogUseCase
import com.privovio.domain_logdatarecorder.usecase.apilog.DeleteApiLogsUseCase
import com.privovio.domain_logdatarecorder.usecase.apilog.GetApiLogsUseCase
import com.privovio.domain_logdatarecorder.usecase.clientinformation.CreateClientInformationUseCase
import com.privovio.domain_logdatarecorder.usecase.clientinformation.GetClientInformationUseCase
import com.privovio.domain_logdatarecorder.usecase.report.UploadApiReportUseCase
import com.google.gson.Gson

import okhttp3.OkHttpClient

import retrofit2.Retrofit

object ServiceLocator {

    /**
     * Null until setApplicationContext is called; read only through getApplicationContext, which
     * enforces that install step.
     */
    private var context: Context? = null

    /**
     * Handed to the database accessor together with the context, so the database cannot be opened
     * until this is set as well.
     */
    private var deleteExpiredApiLogsQueryParam: StrftTimeParam? = null

    fun setApplicationContext(context: Context) {
        // Keeps the application-level context rather than whatever context the caller passed, such
        // as an Activity, since this object lives for the whole process.
        this.context = context.applicationContext
    }

    fun getApplicationContext(): Context {
        // Fails fast with InstallException instead of a null-pointer error when the context was
        // never installed.
        if (context == null) {
            throw InstallException()
        }

        return context!!
    }

    fun setDeleteExpiredApiLogsQueryParam(param: StrftTimeParam){
        deleteExpiredApiLogsQueryParam = param
    }

    fun getDeleteExpiredApiLogsQueryParam(): StrftTimeParam {
        // Same install rule as the context: every database access throws until this param has been
        // set.
        if(deleteExpiredApiLogsQueryParam == null){
            throw InstallException()
        }

        return  deleteExpiredApiLogsQueryParam!!
    }

    //<editor-fold desc="Component">
    private fun getGson(): Gson = GsonSingleton.INSTANCE

    private fun getOkHttpClient(): OkHttpClient = OkHttpSingleton.INSTANCE

    private fun getRetrofit(): Retrofit =
        RetrofitSingleton.getInstance(getOkHttpClient(), getGson())

    private fun getLogDataService(): LogDataService = LogDataService.getInstance(getRetrofit())

    private fun getLogDataRemoteDataSource(): LogDataRemoteDataSource =
        LogDataRemoteDataSourceImpl(getLogDataService())

    /**
     * Reads both installed values, so every API-log use case fails here with InstallException if
     * either one is missing.
     */
    private fun getLogDataRecorderDatabase(): LogDataRecorderDatabase =
        LogDataRecorderDatabase.getInstance(getApplicationContext(), getDeleteExpiredApiLogsQueryParam())

    /**
     * Needs neither installed value, so the client-information use cases work before install.
     */
    private fun getClientInformationRepository(): ClientInformationRepository {
        return ClientInformationRepositoryImpl.INSTANCE
    }

    private fun getApiLogRepository(): ApiLogRepository {
        // A new repository object is built on every call, each pairing the shared Gson with a DAO
        // from the database accessor.
        val dao = getLogDataRecorderDatabase().apiLogDao()
        val gson = getGson()
        return ApiLogRepositoryImpl(gson, dao)
    }

    /**
     * Uses only the remote data source, so it needs no installed value.
     */
    private fun getReportRepository(): ReportRepository {
        val remoteDataSource = getLogDataRemoteDataSource()
        return ReportRepositoryImpl(remoteDataSource)
    }
    //</editor-fold>

    //<editor-fold desc="UseCase">
    fun getGetClientInformationUseCase(): GetClientInformationUseCase {
        return GetClientInformationUseCase(getClientInformationRepository())
    }

    fun getCreateClientInformationUseCase(): CreateClientInformationUseCase {
        return CreateClientInformationUseCase(getClientInformationRepository())
    }

    fun getCreateApiLogUseCase(): CreateApiLogUseCase {
        return CreateApiLogUseCase(getApiLogRepository())
    }

    fun getGetApiLogsUseCase(): GetApiLogsUseCase {
        return GetApiLogsUseCase(getApiLogRepository())
    }

    fun getDeleteApiLogsUseCase(): DeleteApiLogsUseCase {
        return DeleteApiLogsUseCase(getApiLogRepository())
    }

    /**
     * Internal and used by UploadReportWorker. The get and delete use cases each build their own
     * ApiLogRepositoryImpl, so this needs both installed values.
     */
    internal fun getUploadApiReportUseCase(): UploadApiReportUseCase {
        val reportRepository = getReportRepository()
        return UploadApiReportUseCase(
            getGetApiLogsUseCase(),
            getGetClientInformationUseCase(),
            getDeleteApiLogsUseCase(),
            reportRepository,
        )
    }

    //</editor-fold>
}
