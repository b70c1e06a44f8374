/*
 * Request side of a logged API call, where every field may be null.
 */
package com.privovio.domain_logdatarecorder.data.api.log

data class ApiLogRequest(
    val time: Long?,
    val headers: Map<String, String>?,
    val body: String?,
    val query: Map<String, String>?,
    val action: String?
)
