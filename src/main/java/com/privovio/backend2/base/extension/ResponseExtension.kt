/*
 * Turns Retrofit responses into their bodies or into exceptions, and builds the bearer header
 * value that each authorised call sends.
 */
package com.privovio.backend2.base.extension

import com.privovio.backend2.base.model.exception.EmptyBodyException
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.base.model.request.AccessToken
import com.privovio.backend2.base.model.response.error.CMoneyError
import com.google.gson.Gson
import retrofit2.HttpException
import retrofit2.Response

/**
 * A response whose body() is null throws EmptyBodyException instead of returning null.
 */
fun <T> Response<T>.requireBody(): T = body() ?: throw EmptyBodyException()

/**
 * The body of a successful response; a failed one throws the server's error when its body
 * carries one, else an HttpException.
 */
fun <T> Response<T>.checkResponseBody(gson: Gson): T {
    if (isSuccessful) {
        return requireBody()
    }
    // The error body is parsed as CMoneyError. A missing body, unparsable JSON or a missing detail
    // all leave null here and end in HttpException.
    val detail = runCatching { gson.fromJson(errorBody()?.string(), CMoneyError::class.java)?.detail }.getOrNull()
        ?: throw HttpException(this)
    // Each missing field of the detail falls back to the HTTP status. For example, a 404 with
    // detail {"message":"x"} and no code throws ServerException(404, "x").
    throw ServerException(detail.code ?: code(), detail.message ?: message())
}

/**
 * For example, token "abc" gives "Bearer abc".
 */
fun AccessToken.createAuthorizationBearer(): String = "Bearer $token"

/**
 * The JVM name is needed because the extension above compiles to the same static signature, which
 * would otherwise clash with this function.
 */
@JvmName("createAuthorizationBearerFor")
fun createAuthorizationBearer(accessToken: AccessToken): String = accessToken.createAuthorizationBearer()
