/*
 * The tokens returned by a grant; any token missing from the answer is null.
 */
package com.privovio.backend2.identityprovider.service.api.gettoken

import com.google.gson.annotations.SerializedName

data class GetTokenResponseBody(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("id_token")
    val idToken: String?,
    @SerializedName("refresh_token")
    val refreshToken: String?
)
