/*
 * Declares suspending storage operations for API log entries, each wrapping its outcome in a
 * Result.
 */
package com.privovio.domain_logdatarecorder.repository

import com.privovio.domain_logdatarecorder.data.api.log.ApiLog
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogError
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogRequest
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogResponse

/**
 * Api log
 */
interface ApiLogRepository {

    /**
     * Request, response, error and userId are all nullable, so an entry may carry any mix of them.
     */
    suspend fun createApiLog(
        domain: String,
        path: String,
        userId: String?,
        apiLogRequest: ApiLogRequest?,
        apiLogResponse: ApiLogResponse?,
        apiLogError: ApiLogError?
    ): Result<ApiLog>

    suspend fun getLogsBySize(size: Int): Result<List<ApiLog>>

    suspend fun deleteLogs(size: Int): Result<Unit>
}
