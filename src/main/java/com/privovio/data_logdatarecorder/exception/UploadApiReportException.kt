/*
 * Exception pairing an integer code with a message, compared by value.
 */
package com.privovio.data_logdatarecorder.exception

data class UploadApiReportException(
    val code: Int,
    override val message: String
) : Exception()
