package com.privovio.domain_logdatarecorder.data.api.report

import androidx.annotation.Keep
import com.privovio.domain_logdatarecorder.data.api.log.ApiLog
import com.privovio.domain_logdatarecorder.data.information.ClientInformation

/**
 * log report
 */
@Keep
data class ApiLogReport(
    /**
     * client information
     */
    val clientInformation: ClientInformation,
    /**
     * api log list
     */
    val apiLogs: List<ApiLog>
)
