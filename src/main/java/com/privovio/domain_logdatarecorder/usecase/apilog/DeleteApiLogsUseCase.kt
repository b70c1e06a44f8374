/*
 * Calls the repository's deleteLogs with a fixed 100 and returns its Result unchanged.
 */
package com.privovio.domain_logdatarecorder.usecase.apilog

import com.privovio.domain_logdatarecorder.repository.ApiLogRepository

class DeleteApiLogsUseCase(private val apiLogRepository: ApiLogRepository) {
    suspend operator fun invoke(): Result<Unit> = apiLogRepository.deleteLogs(100)
}
