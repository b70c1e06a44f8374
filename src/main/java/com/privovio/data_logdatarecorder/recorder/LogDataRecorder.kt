/*
 * Process-wide recorder that funnels client information and API log events into a single actor
 * coroutine, which hands each event to a use case in the order it receives them. Callers first run
 * initialization with a Builder block, then reach the one instance through getInstance.
 * Construction wires the use cases from ServiceLocator, starts the actor and immediately queues an
 * Initialization event describing the app and device. logApi turns an ApiLog into a CreateApiLog
 * event when recording is enabled, and uploadApiLog runs the report upload on the IO dispatcher.
 * All background work shares one supervised scope whose uncaught errors go to
 * LogDataExceptionHandler.
 */
package com.privovio.data_logdatarecorder.recorder

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.VisibleForTesting
import com.privovio.data_logdatarecorder.datasource.db.dao.param.Format
import com.privovio.data_logdatarecorder.datasource.db.dao.param.Modifier
import com.privovio.data_logdatarecorder.datasource.db.dao.param.StrftTimeParam
import com.privovio.data_logdatarecorder.datasource.db.dao.param.TimeString
import com.privovio.data_logdatarecorder.exception.InstallException
import com.privovio.data_logdatarecorder.recorder.LogDataEvent.CreateApiLog
import com.privovio.data_logdatarecorder.recorder.LogDataEvent.Initialization
import com.privovio.data_logdatarecorder.servicelocator.ServiceLocator
import com.privovio.domain_logdatarecorder.data.api.log.ApiLog
import com.privovio.domain_logdatarecorder.data.information.Platform
import com.privovio.domain_logdatarecorder.usecase.apilog.CreateApiLogUseCase
import com.privovio.domain_logdatarecorder.usecase.clientinformation.CreateClientInformationUseCase
import com.privovio.domain_logdatarecorder.usecase.report.UploadApiReportUseCase
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor

class LogDataRecorder private constructor(
    private val context: Context,
    internal val deleteExpiredApiLogsQueryParam: StrftTimeParam,
    internal val platform: Platform,
    internal val appId: Int,
    internal val isEnable: Boolean
) {

    companion object {

        /**
         * Reported as the app version when the package manager cannot find this package.
         */
        private const val DEFAULT_APP_VERSION = "0.0.0"
        
        /**
         * Volatile so a write made inside the synchronized block is seen by threads doing the
         * unlocked null check.
         */
        @Volatile
        private var INSTANCE: LogDataRecorder? = null

        /**
         * Method for initialization
         */
        fun initialization(context: Context, block: (Builder.() -> Unit)) {
            // Double-checked locking means only the first call builds an instance; later calls are
            // ignored, even when they pass a different block.
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        // Stores the application context, so the singleton does not hold on to the
                        // context the caller passed in.
                        INSTANCE = Builder(context.applicationContext)
                            .apply(block)
                            .build()
                    }
                }
            }
        }

        /**
         * Method for get instance
         */
        fun getInstance(): LogDataRecorder {
            // Throws InstallException until initialization has run, and again after the testing
            // setter puts null back.
            if (INSTANCE == null) {
                throw InstallException()
            }
            return INSTANCE!!
        }

        /**
         * Method for replace INSTANCE
         */
        @VisibleForTesting
        internal fun setTestingInstance(logDataRecorder: LogDataRecorder?) {
            // Replaces the singleton without the lock or the once-only check, so it can also
            // override an instance built by initialization.
            INSTANCE = logDataRecorder
        }
    }

    private val createClientInformation: CreateClientInformationUseCase
    private val createApiLogUseCase: CreateApiLogUseCase
    private val uploadApiReportUseCase: UploadApiReportUseCase
    private val exceptionHandler: CoroutineExceptionHandler
    private val coroutineScope: CoroutineScope
    private val logDataActor: SendChannel<LogDataEvent>

    private constructor(builder: Builder) : this(
        builder.context,
        builder.deleteExpiredApiLogsQueryParam,
        builder.platform,
        builder.appId,
        builder.isEnable
    )

    /**
     * Hands the context and the expiry parameter to ServiceLocator first, then fetches the three
     * use cases from it.
     */
    init {
        ServiceLocator.setApplicationContext(context)
        ServiceLocator.setDeleteExpiredApiLogsQueryParam(deleteExpiredApiLogsQueryParam)
        createClientInformation = ServiceLocator.getCreateClientInformationUseCase()
        createApiLogUseCase = ServiceLocator.getCreateApiLogUseCase()
        uploadApiReportUseCase = ServiceLocator.getUploadApiReportUseCase()
        // Built with the CoroutineExceptionHandler key, so the scope treats this element as its
        // exception handler.
        exceptionHandler = LogDataExceptionHandler(CoroutineExceptionHandler)
        // SupervisorJob keeps one failed child from cancelling the scope and its other coroutines,
        // and Dispatchers.Default keeps the actor and the senders off the main thread.
        coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + exceptionHandler)
        logDataActor = coroutineScope.logDataActor()
        // Runs in a coroutine because send suspends, and runs even when isEnable is false. For
        // example, on SDK 30 it sends osVersion "30" and osName "Android 11".
        coroutineScope.launch {
            val appVersion = getAppVersion()
            val osVersion = Build.VERSION.SDK_INT
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            val osName = getOsName(osVersion)
            logDataActor.send(Initialization(platform, appVersion, osVersion.toString(), osName, manufacturer, model, appId))
        }
    }

    /**
     * The actor's channel has the default capacity, so each send suspends until this loop takes
     * the event. Events are handled one at a time, so use-case calls never overlap.
     */
    private fun CoroutineScope.logDataActor(): SendChannel<LogDataEvent> = actor<LogDataEvent> {
        for (event in channel) {
            when (event) {
                is Initialization -> {
                    createClientInformation.invoke(
                        platform = event.platform,
                        appVersion = event.appVersion,
                        osVersion = event.osVersion,
                        osName = event.osName,
                        manufacturer = event.manufacturer,
                        modelName = event.modelName,
                        appId = event.appId
                    )
                }
                is CreateApiLog -> {
                    createApiLogUseCase.invoke(
                        domain = event.domain,
                        path = event.path,
                        userId = event.userId,
                        apiLogRequest = event.apiLogRequest,
                        apiLogResponse = event.apiLogResponse,
                        apiLogError = event.apiLogError
                    )
                }
            }
        }
    }

    /**
     * Method for create ApiLog
     */
    fun logApi(apiLog: ApiLog) {
        // A disabled recorder drops the log without queuing anything.
        if (isEnable.not()) {
            return
        }
        // Each call launches its own sending coroutine on a multi-threaded dispatcher, so logApi
        // returns at once and concurrent calls can reach the actor in any order.
        coroutineScope.launch {
            logDataActor.send(
                CreateApiLog(
                    domain = apiLog.domain,
                    path = apiLog.path,
                    userId = apiLog.userId,
                    apiLogRequest = apiLog.apiLogRequest,
                    apiLogResponse = apiLog.apiLogResponse,
                    apiLogError = apiLog.apiLogError
                )
            )
        }
    }

    /**
     * Method for upload api log
     */
    suspend fun uploadApiLog(): Result<Unit> = withContext(Dispatchers.IO) {
        // A disabled recorder is reported as a failed Result rather than a thrown exception;
        // otherwise the use case's Result is returned unchanged.
        if (isEnable.not()) {
            return@withContext Result.failure(IllegalArgumentException("LogDataRecorder.Builder.IsEnable\u8a2d\u5b9a\u70baFalse\uff0c\u8acb\u958b\u555f\u5f8c\u518d\u57f7\u884c"))
        }
        uploadApiReportUseCase.invoke()
    }

    private fun getAppVersion(): String {
        return try {
            // Falls back to DEFAULT_APP_VERSION only on NameNotFoundException.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            DEFAULT_APP_VERSION
        }
    }

    /**
     * Maps an API level to a release name. Levels without a branch, such as 15 or 32, give "API "
     * followed by Build.VERSION.SDK_INT.
     */
    private fun getOsName(osVersion: Int): String {
        return when (osVersion) {
            16 -> "Android 4.1"
            17 -> "Android 4.2"
            18 -> "Android 4.3"
            19 -> "Android 4.4"
            21 -> "Android 5.0"
            22 -> "Android 5.1"
            23 -> "Android 6.0"
            24 -> "Android 7.0"
            25 -> "Android 7.1"
            26 -> "Android 8.0"
            27 -> "Android 8.1"
            28 -> "Android 9"
            29 -> "Android 10"
            30 -> "Android 11"
            31 -> "Android 12"
            else -> "API ${Build.VERSION.SDK_INT}"
        }
    }

    /**
     * Builder for LogDataRecorder
     * @param context The current context
     * @property deleteExpiredApiLogsQueryParam The parameter of deleting apiLog via unixTime offset
     * @property platform The mobile platform type
     * @property appId The mobile application ID
     * @property isEnable Whether the log is recorded
     */
    class Builder(val context: Context) {
        /**
         * Defaults to unix-time format, NOW and a seven-day modifier with "-"; construction passes
         * it on to ServiceLocator.
         */
        var deleteExpiredApiLogsQueryParam: StrftTimeParam = StrftTimeParam(
            Format.UNIX_TIME,
            TimeString.NOW,
            Modifier.Days(7, "-")
        )
        var platform: Platform = Platform.Android
        /**
         * -1 is sent as the appId in the Initialization event when the block does not set one.
         */
        var appId = -1
        /**
         * Off unless the block turns it on, so by default logApi drops entries and uploadApiLog
         * returns a failure.
         */
        var isEnable = false

        fun build(): LogDataRecorder {
            return LogDataRecorder(this)
        }
    }
}
