/*
 * Uploads stored API logs to the report repository, each time paired with the current client
 * information, and repeats until no logs remain or that information is null or empty. Each round
 * builds one report, uploads it, calls the delete use case, then fetches information and logs
 * again to decide whether to continue.
 */
package com.privovio.domain_logdatarecorder.usecase.report

import com.privovio.domain_logdatarecorder.data.api.report.ApiLogReport
import com.privovio.domain_logdatarecorder.data.information.ClientInformation
import com.privovio.domain_logdatarecorder.repository.ReportRepository
import com.privovio.domain_logdatarecorder.usecase.apilog.DeleteApiLogsUseCase
import com.privovio.domain_logdatarecorder.usecase.apilog.GetApiLogsUseCase
import com.privovio.domain_logdatarecorder.usecase.clientinformation.GetClientInformationUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UploadApiReportUseCase(
    private val getApiLogsUseCase: GetApiLogsUseCase,
    private val getClientInformationUseCase: GetClientInformationUseCase,
    private val deleteApiLogsUseCase: DeleteApiLogsUseCase,
    private val reportRepository: ReportRepository
) {

    suspend operator fun invoke(): Result<Unit> = withContext(Dispatchers.Default) {
        // Every step uses getOrThrow, so the first failed Result throws here and comes back as a
        // failure, ending the loop.
        runCatching {
            var information: ClientInformation? = getClientInformationUseCase().getOrThrow()
            var logs = getApiLogsUseCase().getOrThrow()

            while (logs.isNotEmpty() && information != null && !information.isEmpty) {
                val report = ApiLogReport(information, logs)
                reportRepository.uploadReport(report).getOrThrow()
                // Deletion runs only after a successful upload, so logs whose upload fails stay
                // stored for a later call.
                deleteApiLogsUseCase().getOrThrow()

                information = getClientInformationUseCase().getOrThrow()
                logs = getApiLogsUseCase().getOrThrow()
            }
        }
    }
}
