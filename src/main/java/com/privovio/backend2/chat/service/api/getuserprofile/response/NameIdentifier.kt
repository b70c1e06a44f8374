/*
 * Gson-mapped issuer and subject string pair, held in the nameIdentifiers list of Properties.
 */
package com.privovio.backend2.chat.service.api.getuserprofile.response

import com.google.gson.annotations.SerializedName

data class NameIdentifier(
    @SerializedName(value = "issuer")
    val issuer: String?,
    @SerializedName(value = "subject")
    val subject: String?
)
