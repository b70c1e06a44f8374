/*
 * Top-level user profile body: a numeric id plus nested Properties, both nullable when Gson reads
 * it.
 */
package com.privovio.backend2.chat.service.api.getuserprofile.response

import com.google.gson.annotations.SerializedName

data class UserProfileResponseBody(
    @SerializedName(value = "id")
    val id: Long?,
    @SerializedName(value = "properties")
    val properties: Properties?
)
