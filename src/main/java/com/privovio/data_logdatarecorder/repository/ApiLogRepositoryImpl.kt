/*
 * Stores API call logs in a local database as Gson-serialized content, reads them back in capped
 * batches, and deletes capped batches. createApiLog builds an ApiLog, converts it to entity
 * content with Gson, and inserts it on the io dispatcher. getLogsBySize reads rows on the compute
 * dispatcher and parses each row's JSON back into an ApiLog. Exceptions in create and read come
 * back as Result.failure through runCatching rather than being thrown.
 */
package com.privovio.data_logdatarecorder.repository

import com.privovio.data_logdatarecorder.datasource.db.dao.ApiLogDao
import com.privovio.data_logdatarecorder.datasource.db.entity.ApiLogEntity
import com.privovio.data_logdatarecorder.datasource.db.entity.ApiLogEntityContent
import com.privovio.data_logdatarecorder.dispatcher.DefaultDispatcherProvider
import com.privovio.data_logdatarecorder.dispatcher.DispatcherProvider
import com.privovio.data_logdatarecorder.extension.asApiLogEntityContent
import com.privovio.domain_logdatarecorder.data.api.log.ApiLog
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogError
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogRequest
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogResponse
import com.privovio.domain_logdatarecorder.repository.ApiLogRepository
import com.google.gson.Gson
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal class ApiLogRepositoryImpl(
    private val gson: Gson,
    private val dao: ApiLogDao,
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider()
) : ApiLogRepository {

    override suspend fun createApiLog(
        domain: String,
        path: String,
        userId: String?,
        apiLogRequest: ApiLogRequest?,
        apiLogResponse: ApiLogResponse?,
        apiLogError: ApiLogError?
    ): Result<ApiLog> =
        withContext(dispatcher.io()) {
            runCatching {
                val apiLog = ApiLog(
                    domain = domain,
                    path = path,
                    userId = userId,
                    apiLogRequest = apiLogRequest,
                    apiLogResponse = apiLogResponse,
                    apiLogError = apiLogError
                )
                // The value returned is the in-memory apiLog, not a row read back from the
                // database.
                dao.insert(item = ApiLogEntity(content = apiLog.asApiLogEntityContent(gson = gson)))
                apiLog
            }
        }

    override suspend fun getLogsBySize(size: Int): Result<List<ApiLog>> =
        withContext(dispatcher.compute()) {
            runCatching {
                // Up to size rows are returned; which rows they are and in what order is decided
                // by the DAO query.
                dao.getApiLogs(limit = size).map {
                    // Each row's content string is parsed as ApiLogEntityContent and then
                    // converted, so one unparsable row fails the whole call with no partial list.
                    gson.fromJson(it.content, ApiLogEntityContent::class.java)
                        .asApiLog()
                }
            }
        }

    override suspend fun deleteLogs(size: Int): Result<Unit> {
        // Deletion finishes even if the caller is cancelled
        withContext(context = NonCancellable) {
            dao.deleteApiLogs(limit = size)
        }
        // Success is returned once the DAO call completes; an exception from the DAO is thrown to
        // the caller, not wrapped in a Result.
        return Result.success(Unit)
    }
}
