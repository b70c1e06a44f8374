/*
 * Turns a Retrofit response into its body or a thrown error: success bodies go through
 * requireBody, HTTP 400 error bodies are parsed with the given Gson into a ServerException, and
 * every other failure becomes an HttpException.
 */
package com.privovio.backend2.activity.extension

import com.privovio.backend2.base.extension.requireBody
import com.privovio.backend2.base.model.exception.EmptyBodyException
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.base.model.response.error.CMoneyError
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import retrofit2.HttpException
import retrofit2.Response
import java.net.HttpURLConnection

@Throws(
    ServerException::class,
    HttpException::class,
    EmptyBodyException::class,
    JsonSyntaxException::class
)
internal fun <T, R : Response<T>> R.checkActivityResponseBody(gson: Gson): T {
    if (isSuccessful) {
        return requireBody()
    } else if (code() == HttpURLConnection.HTTP_BAD_REQUEST) {
        val status = gson.fromJson(errorBody()?.string(), CMoneyError::class.java)
        // Missing error JSON or fields yield code -1 and an empty message instead of failing.
        val code = status?.detail?.code ?: -1
        val message = status?.detail?.message ?: ""
        throw ServerException(
            errorCode = code,
            message = message
        )
    } else {
        throw HttpException(this)
    }
}
