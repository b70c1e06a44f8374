/*
 * Gson reads the nullable isSuccess flag from the "IsSuccess" JSON key, and toRealResponse
 * converts this error-capable body into an UpdateChannelIdDescriptionResponse.
 */
package com.privovio.backend2.mobileocean.service.api.updatechanneldescription

import com.privovio.backend2.base.model.response.error.CMoneyError
import com.privovio.backend2.base.model.response.error.IWithError
import com.google.gson.annotations.SerializedName

internal data class UpdateChannelIdDescriptionResponseWithError(
    @SerializedName("IsSuccess")
    val isSuccess: Boolean?
) : CMoneyError(), IWithError<UpdateChannelIdDescriptionResponse> {
    override fun toRealResponse(): UpdateChannelIdDescriptionResponse {
        // The flag is passed by position, so it binds to the constructor's first parameter.
        return UpdateChannelIdDescriptionResponse(isSuccess)
    }
}
