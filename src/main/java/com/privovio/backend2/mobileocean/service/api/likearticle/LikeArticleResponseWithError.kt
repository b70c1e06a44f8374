/*
 * Gson fills the nullable isSuccess flag from the "IsSuccess" JSON key, and toRealResponse copies
 * it unchanged into a LikeArticleResponse through a named argument.
 */
package com.privovio.backend2.mobileocean.service.api.likearticle

import com.privovio.backend2.base.model.response.error.CMoneyError
import com.privovio.backend2.base.model.response.error.IWithError
import com.google.gson.annotations.SerializedName

internal data class LikeArticleResponseWithError(
    @SerializedName("IsSuccess")
    val isSuccess: Boolean?
) : CMoneyError(), IWithError<LikeArticleResponse> {
    override fun toRealResponse(): LikeArticleResponse {
        return LikeArticleResponse(isSuccess = isSuccess)
    }
}
