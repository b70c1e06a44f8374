/*
 * Holds the platform, app and device details for a log report, with an EMPTY instance marking
 * missing information.
 */
package com.privovio.domain_logdatarecorder.data.information

import androidx.annotation.Keep

/**
 * information for client
 */
@Keep
data class ClientInformation(
    /**
     * 平台
     */
    val platform: Platform,
    /**
     * 版本
     */
    val appVersion: String,
    /**
     * 系統名字
     */
    val osName: String,
    /**
     * 系統版本
     */
    val osVersion: String,
    /**
     * android 製造商
     */
    val manufacturer: String,
    /**
     * 手機型號
     */
    val modelName: String,
    /**
     * App Id
     */
    val appId: Int
) {
    /**
     * Uses data-class equality, so any instance with Platform.Other(-1), blank strings and appId
     * -1 is empty, not only EMPTY itself.
     */
    val isEmpty: Boolean
        get() = this == EMPTY

    companion object {
        /**
         * empty object
         */
        val EMPTY = ClientInformation(
            platform = Platform.Other(-1),
            appVersion = "",
            osName = "",
            osVersion = "",
            manufacturer = "",
            modelName = "",
            appId = -1
        )
    }
}
