package com.privovio.loginlibrary.module.variable

/**
 * @param verifyCodeDuration how long a sent code stays valid, in seconds
 * @param verifyCodeResendInterval how long before another code may be sent, in seconds
 */
data class VerifyData(
    val verifyCodeDuration: Int,
    val verifyCodeResendInterval: Int
)
