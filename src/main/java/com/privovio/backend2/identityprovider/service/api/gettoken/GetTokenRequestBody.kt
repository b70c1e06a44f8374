package com.privovio.backend2.identityprovider.service.api.gettoken

import com.google.gson.annotations.SerializedName

/**
 * One body for every grant: only the fields of the given grant type are sent.
 */
data class GetTokenRequestBody(
    @SerializedName("grant_type")
    val grantType: String,
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("cellphone")
    val cellphone: String? = null,
    @SerializedName("password")
    val password: String? = null,
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("refresh_token")
    val refreshToken: String? = null
)
