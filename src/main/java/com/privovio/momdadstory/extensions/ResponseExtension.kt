/*
 * Turns Retrofit and Apollo responses into their bodies or throws. A successful Retrofit response
 * with no body throws EmptyBodyException. A 4xx response throws ServerException built from the
 * parsed Error JSON. Any other failure throws HttpException.
 */
package com.privovio.momdadstory.extensions

import com.privovio.backend2.base.model.exception.EmptyBodyException
import com.privovio.backend2.base.model.exception.ServerException
import com.google.gson.Gson
import retrofit2.HttpException
import retrofit2.Response
import java.net.HttpURLConnection

fun <T : Response<R>, R> T.requireBody(): R {
    return this.body() ?: throw EmptyBodyException()
}

fun <T : Response<R>, R> T.checkResponseBody(gson: Gson): R {
    if (this.isSuccessful) {
        return this.body() ?: throw EmptyBodyException()
    }
    when (code()) {
        in 400..499 -> {
            // Gson returns null for a null or empty error body, so error can be null here.
            val error = gson.fromJson(errorBody()?.string(), Error::class.java)
            if (error == null && code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // For example, a 401 with an empty body throws ServerException(401,
                // "Unauthorized").
                throw ServerException(
                        HttpURLConnection.HTTP_UNAUTHORIZED,
                        "Unauthorized"
                )
            } else {
                // Other 4xx codes with no parsable body keep the response's own code and message.
                throw ServerException(
                        error?.code ?: code(), error?.message ?: message()
                )

            }
        }
        else -> {
            throw HttpException(this)
        }
    }
}

fun <T : com.apollographql.apollo.api.Response<U>, U> T.checkResponseBody(): U {
    // GraphQL errors or missing data throw a plain Exception that carries no details.
    return if (hasErrors() || data == null) throw Exception() else data!!
}
