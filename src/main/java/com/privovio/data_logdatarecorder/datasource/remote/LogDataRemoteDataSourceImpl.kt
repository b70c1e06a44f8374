/*
 * Uploads an ApiLogReport by turning each of its logs into one request-body entry and posting the
 * whole list in a single call through LogDataService. The report's shared client details are
 * copied onto every entry. The work runs on the dispatcher's io context. Any exception thrown,
 * including one raised for a non-success HTTP response, comes back as a failed Result instead of
 * propagating.
 */
package com.privovio.data_logdatarecorder.datasource.remote

import com.privovio.data_logdatarecorder.datasource.remote.api.uploadapireport.UploadApiReportRequestBody
import com.privovio.data_logdatarecorder.dispatcher.DefaultDispatcherProvider
import com.privovio.data_logdatarecorder.dispatcher.DispatcherProvider
import com.privovio.data_logdatarecorder.exception.UploadApiReportException
import com.privovio.domain_logdatarecorder.data.api.report.ApiLogReport
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to DefaultDispatcherProvider, and another DispatcherProvider can be
 * passed to choose where the upload runs.
 */
internal class LogDataRemoteDataSourceImpl(
    private val service: LogDataService,
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider(),
) : LogDataRemoteDataSource {

    override suspend fun uploadReport(
        apiLogReport: ApiLogReport
    ): Result<Unit> = withContext(dispatcher.io()) {
        // runCatching catches every Throwable, including a CancellationException thrown from the
        // suspended service call, so cancellation also comes back as a failed Result.
        runCatching {
            // An empty log list returns a successful Result without making any network request.
            if (apiLogReport.apiLogs.isEmpty()) return@runCatching

            // Entry fields come from two places: user, domain and path come from each log, while
            // app, platform code, OS and device fields come from the report. For example, three
            // logs yield three entries with identical client fields. Request, response and error
            // sections are built only when the log has them; otherwise they stay null.
            val apiReports = apiLogReport.apiLogs.map { log ->
                UploadApiReportRequestBody.ApiReport(
                    userId = log.userId,
                    appId = apiLogReport.clientInformation.appId,
                    platform = apiLogReport.clientInformation.platform.code,
                    domain = log.domain,
                    path = log.path,
                    osVersion = apiLogReport.clientInformation.osVersion,
                    appVersion = apiLogReport.clientInformation.appVersion,
                    modelName = apiLogReport.clientInformation.modelName,
                    manufacturer = apiLogReport.clientInformation.manufacturer,
                    osName = apiLogReport.clientInformation.osName,
                    request = log.apiLogRequest?.let {
                        UploadApiReportRequestBody.ApiReport.Request(
                            timeAt = it.time,
                            headers = it.headers,
                            query = it.query,
                            body = it.body,
                            action = it.action
                        )
                    },
                    response = log.apiLogResponse?.let {
                        UploadApiReportRequestBody.ApiReport.Response(
                            timeAt = it.time,
                            statusCode = it.statusCode,
                        )
                    },
                    error = log.apiLogError?.let {
                        UploadApiReportRequestBody.ApiReport.Error(
                            timeAt = it.time,
                            errorMsg = it.errorMsg,
                            statusCode = it.statusCode,
                            errorCode = it.errorCode,
                            errorPoint = it.errorPoint,
                        )
                    }
                )
            }

            // All entries go out as cmLogs in one body, so one request covers the entire report.
            val requestBody = UploadApiReportRequestBody(
                cmLogs = apiReports
            )

            val response = service.uploadReport(
                requestBody = requestBody
            )
            // Retrofit returns non-2xx responses without throwing. This check turns them into an
            // UploadApiReportException carrying the HTTP code and message, which runCatching then
            // wraps as a failure.
            if (!response.isSuccessful) {
                throw UploadApiReportException(
                    code = response.code(),
                    message = response.message()
                )
            }
        }
    }
}
