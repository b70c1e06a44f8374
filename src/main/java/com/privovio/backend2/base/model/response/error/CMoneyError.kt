package com.privovio.backend2.base.model.response.error

import com.google.gson.annotations.SerializedName

/**
 * The error part of a backend2 answer; response bodies extend it, so one parse holds either.
 */
open class CMoneyError {
    /**
     * Null when the body has no detail, so checkResponseBody falls back to HttpException.
     */
    @SerializedName("detail")
    val detail: Detail? = null

    data class Detail(
        @SerializedName("code")
        val code: Int?,
        @SerializedName("message")
        val message: String?
    )
}
