/*
 * Fetches API logs through the repository's getLogsBySize with a fixed 100, returning its Result
 * without rethrowing failures.
 */
package com.privovio.domain_logdatarecorder.usecase.apilog

import com.privovio.domain_logdatarecorder.data.api.log.ApiLog
import com.privovio.domain_logdatarecorder.repository.ApiLogRepository

class GetApiLogsUseCase(private val apiLogRepository: ApiLogRepository) {
    suspend operator fun invoke(): Result<List<ApiLog>> = apiLogRepository.getLogsBySize(100)
}
