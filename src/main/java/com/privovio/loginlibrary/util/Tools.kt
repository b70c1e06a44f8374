package com.privovio.loginlibrary.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * MD5 gives 16 bytes, so md5 returns 32 hex characters. The text is encoded as UTF-8.
 */
object Tools {
    /**
     * The MD5 of the text, in lower-case hex.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
