/*
 * Carries an error code and message, defaulting to -1 and "server error".
 */
package com.privovio.momdadstory.models

class ResponseError(
        val errorCode: Int = -1,
        val errorMessage: String = "server error"
)
