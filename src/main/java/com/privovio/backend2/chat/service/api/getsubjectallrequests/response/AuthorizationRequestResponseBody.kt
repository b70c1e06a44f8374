/*
 * Gson-mapped entry pairing a role string with a user id; either may be null.
 */
package com.privovio.backend2.chat.service.api.getsubjectallrequests.response

import com.google.gson.annotations.SerializedName

data class AuthorizationRequestResponseBody(
    @SerializedName(value = "role")
    val role: String?,
    @SerializedName(value = "userId")
    val userId: Long?
)
