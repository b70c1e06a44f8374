/*
 * Response side of a logged API call: nullable time and status code.
 */
package com.privovio.domain_logdatarecorder.data.api.log

data class ApiLogResponse(
    val time: Long?,
    val statusCode: Int?
)
