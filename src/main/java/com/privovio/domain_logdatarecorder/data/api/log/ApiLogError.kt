/*
 * Nullable error details of a logged API call.
 */
package com.privovio.domain_logdatarecorder.data.api.log

data class ApiLogError(
    val time: Long?,
    val errorMsg: String?,
    val errorCode: Int?,
    val statusCode: Int?,
    val errorPoint: Int?
) {
    /**
     * Codes for errorPoint; the field is a plain Int, so other values pass unchecked.
     */
    companion object {
        const val ERROR_POINT_SERVER = 1
        const val ERROR_POINT_CLIENT = 2
    }
}
