/*
 * Pairs an email with a code, which Gson maps to the JSON keys Email and Code.
 */
package com.privovio.backend2.profile.service.api.checkemailcode

import com.google.gson.annotations.SerializedName

class CheckEmailCodeRequestBody(
    @SerializedName("Email")
    val email: String,
    @SerializedName("Code")
    val code: String
)
