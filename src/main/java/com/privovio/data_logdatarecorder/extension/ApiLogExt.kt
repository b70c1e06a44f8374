/*
 * Turns an ApiLog into a JSON string by flattening its request, response and error parts into one
 * ApiLogEntityContent, which the given Gson then encodes.
 */
package com.privovio.data_logdatarecorder.extension

import com.privovio.data_logdatarecorder.datasource.db.entity.ApiLogEntityContent
import com.privovio.domain_logdatarecorder.data.api.log.ApiLog
import com.google.gson.Gson

/**
 * Each nested part may be null, and safe calls then null all its fields; a log without apiLogError
 * gives null errorTime, errorMsg, errorCode, errorStatusCode and errorPoint.
 */
fun ApiLog.asApiLogEntityContent(gson: Gson): String =
    gson.toJson(
        ApiLogEntityContent(
            domain = domain,
            path = path,
            userId = userId,
            requestTime = this.apiLogRequest?.time,
            requestHeaders = this.apiLogRequest?.headers,
            requestBody = this.apiLogRequest?.body,
            requestQuery = this.apiLogRequest?.query,
            requestAction = this.apiLogRequest?.action,
            responseTime = this.apiLogResponse?.time,
            responseStatusCode = this.apiLogResponse?.statusCode,
            errorTime = this.apiLogError?.time,
            errorMsg = this.apiLogError?.errorMsg,
            errorCode = this.apiLogError?.errorCode,
            errorStatusCode = this.apiLogError?.statusCode,
            errorPoint = this.apiLogError?.errorPoint
        )
    )
