package com.privovio.data_logdatarecorder.recorder

import com.privovio.domain_logdatarecorder.data.api.log.ApiLogError
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogRequest
import com.privovio.domain_logdatarecorder.data.api.log.ApiLogResponse
import com.privovio.domain_logdatarecorder.data.information.Platform

/**
 * Encapsulation for log data framework.
 */
sealed class LogDataEvent {
    /**
     * Initialization log data framework.
     * @param platform Platform the application is running on.
     * @param appVersion .ex 3.0.0.
     * @param osVersion Build version.
     * @param osName Build version release.
     * @param manufacturer Build manufacturer.
     * @param modelName Device model name.
     * @param appId Application id.
     */
    data class Initialization(
        val platform: Platform,
        val appVersion: String,
        val osVersion: String,
        val osName: String,
        val manufacturer: String,
        val modelName: String,
        val appId: Int
    ) : LogDataEvent()

    /**
     * Create api log.
     * @param domain Api log domain.
     * @param path Api log path.
     * @param userId User id.
     * @param apiLogRequest Request info.
     * @param apiLogResponse Response info.
     * @param apiLogError Response error info.
     */
    data class CreateApiLog(
        val domain: String,
        val path: String,
        val userId: String?,
        val apiLogRequest: ApiLogRequest?,
        val apiLogResponse: ApiLogResponse?,
        val apiLogError: ApiLogError?
    ) : LogDataEvent()
}
