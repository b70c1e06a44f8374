/*
 * Error payload that checkResponseBody parses from failed HTTP responses. Each field accepts a
 * lower-case or capitalized JSON key, and defaults to -1 or "Default".
 */
package com.privovio.momdadstory.extensions

import com.google.gson.annotations.SerializedName

data class Error(
        @SerializedName(value = "code", alternate = ["Code"])
        val code: Int = DEFAULT_CODE,
        @SerializedName(value = "message", alternate = ["Message"])
        val message: String = DEFAULT_MESSAGE

) {
    companion object {
        private const val DEFAULT_CODE = -1

        private const val DEFAULT_MESSAGE = "Default"
    }
}
