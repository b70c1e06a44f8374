/*
 * Holds the flat set of API log fields kept in an ApiLogEntity content, with the Gson key of each
 * field fixed by its SerializedName annotation, and rebuilds them into a nested ApiLog. asApiLog
 * drives the conversion: it asks the two private helpers whether a response part and an error part
 * exist, always builds the request part, then assembles the result. Request, response and error
 * values each sit in their own flattened fields, so the response and error status codes are stored
 * under separate keys.
 */
package com.privovio.data_logdatarecorder.datasource.db.entity

import com.privovio.domain_logdatarecorder.data.api.log.ApiLog
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogError
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogRequest
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogResponse
import com.google.gson.annotations.SerializedName

/**
 * ApiLogEntity.content, 需要儲存到db內的資料結構。
 */
internal data class ApiLogEntityContent(
    @SerializedName("domain")
    val domain: String,

    @SerializedName("path")
    val path: String,

    @SerializedName("userId")
    val userId: String?,

    /**
     * 參照[ApiLogRequest.requestTime]
     */
    @SerializedName("requestTime")
    val requestTime: Long?,

    /**
     * 參照[ApiLogRequest.requestHeaders]
     */
    @SerializedName("requestHeaders")
    val requestHeaders: Map<String, String>?,

    /**
     * 參照[ApiLogRequest.requestBody]
     */
    @SerializedName("requestBody")
    val requestBody: String?,

    /**
     * 參照[ApiLogRequest.requestQuery]
     */
    @SerializedName("requestQuery")
    val requestQuery: Map<String, String>?,

    /**
     * 參照[ApiLogRequest.requestAction]
     */
    @SerializedName("requestAction")
    val requestAction: String?,

    /**
     * 參照[ApiLogResponse.responseTime]
     */
    @SerializedName("responseTime")
    val responseTime: Long?,

    /**
     * 參照[ApiLogResponse.statusCode]
     */
    @SerializedName("responseStatusCode")
    val responseStatusCode: Int?,

    /**
     * 參照[ApiLogError.errorTime]
     */
    @SerializedName("errorTime")
    val errorTime: Long?,

    /**
     * 參照[ApiLogError.errorMsg]
     */
    @SerializedName("errorMsg")
    val errorMsg: String?,

    /**
     * 參照[ApiLogError.errorCode]
     */
    @SerializedName("errorCode")
    val errorCode: Int?,

    /**
     * 參照[ApiLogError.statusCode]
     */
    @SerializedName("errorStatusCode")
    val errorStatusCode: Int?,

    /**
     * 參照[ApiLogError.errorPoint]
     */
    @SerializedName("errorPoint")
    val errorPoint: Int?
) {

    /**
     * ApiLogEntityContent 轉換成 ApiLog。
     */
    fun asApiLog(): ApiLog {
        // A response comes back only when both its time and status code are stored; for example,
        // responseTime 1200 with a null responseStatusCode drops the response entirely.
        val response = getResponseOrNull(
            responseTime = responseTime,
            responseStatusCode = responseStatusCode
        )
        // An error is built when at least one of its five fields is stored, so a partly filled
        // error still appears.
        val error = getErrorOrNull(
            errorTime = errorTime,
            errorMsg = errorMsg,
            errorCode = errorCode,
            errorStatusCode = errorStatusCode,
            errorPoint = errorPoint
        )
        // The request is always created, even when every request field is null, so the request
        // passed to ApiLog is never null.
        val request = ApiLogRequest(
            time = requestTime,
            headers = requestHeaders,
            body = requestBody,
            query = requestQuery,
            action = requestAction
        )
        return ApiLog(
            domain = domain,
            path = path,
            userId = userId,
            apiLogRequest = request,
            apiLogResponse = response,
            apiLogError = error
        )
    }

    /**
     * 建立[ApiLogError]
     */
    private fun getErrorOrNull(
        errorTime: Long?,
        errorMsg: String?,
        errorCode: Int?,
        errorStatusCode: Int?,
        errorPoint: Int?
    ): ApiLogError? {
        // All five values must be null for the result to be null; a single value such as errorCode
        // 500 is enough to produce an ApiLogError with the other four left null.
        return if (errorTime == null
            && errorMsg == null
            && errorCode == null
            && errorStatusCode == null
            && errorPoint == null
        ) {
            null
        } else {
            // The stored errorStatusCode is passed as statusCode, so renaming either side
            // needs this mapping kept in step.
            ApiLogError(
                time = errorTime,
                errorMsg = errorMsg,
                errorCode = errorCode,
                statusCode = errorStatusCode,
                errorPoint = errorPoint
            )
        }
    }

    /**
     * 建立[ApiLogResponse]
     */
    private fun getResponseOrNull(responseTime: Long?, responseStatusCode: Int?): ApiLogResponse? {
        // Unlike the error check, one missing value is enough to discard the whole response.
        return if (responseTime == null || responseStatusCode == null) {
            null
        } else {
            // Both values are smart-cast to non-null here by the check above.
            ApiLogResponse(
                time = responseTime,
                statusCode = responseStatusCode
            )
        }
    }
}
