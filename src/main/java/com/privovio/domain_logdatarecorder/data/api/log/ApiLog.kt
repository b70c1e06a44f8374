/*
 * Record of one API call: domain and path, plus nullable user, request, response and error.
 */
package com.privovio.domain_logdatarecorder.data.api.log

data class ApiLog(
    val domain: String,
    val path: String,
    val userId: String?,
    val apiLogRequest: ApiLogRequest?,
    val apiLogResponse: ApiLogResponse?,
    val apiLogError: ApiLogError?
)
