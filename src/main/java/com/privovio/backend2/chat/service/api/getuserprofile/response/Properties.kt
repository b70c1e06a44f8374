/*
 * Gson-mapped profile properties; the list field reads the JSON key "@nameIdentifiers", which
 * differs from its property name by the at-sign.
 */
package com.privovio.backend2.chat.service.api.getuserprofile.response

import com.google.gson.annotations.SerializedName

data class Properties(
    @SerializedName(value = "userImageUrl")
    val userImageUrl: String?,
    @SerializedName(value = "userName")
    val userName: String?,
    @SerializedName(value = "@nameIdentifiers")
    val nameIdentifiers: List<NameIdentifier>?
)
