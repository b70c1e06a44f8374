package com.privovio.domain_logdatarecorder.usecase.apilog

import com.privovio.domain_logdatarecorder.data.api.log.ApiLog
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogError
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogRequest
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogResponse
import com.privovio.domain_logdatarecorder.repository.ApiLogRepository

class CreateApiLogUseCase(private val apiLogRepository: ApiLogRepository) {
    suspend fun invoke(
        domain: String,
        path: String,
        userId: String?,
        apiLogRequest: ApiLogRequest?,
        apiLogResponse: ApiLogResponse?,
        apiLogError: ApiLogError?
    ): Result<ApiLog> = runCatching {
        // runCatching turns both a thrown exception and a failed repository Result into a failed
        // Result, so callers see one failure path. All fields but domain and path may be null and
        // are passed through unchanged.
        apiLogRepository.createApiLog(
            domain,
            path,
            userId,
            apiLogRequest,
            apiLogResponse,
            apiLogError
        ).getOrThrow()
    }
}
