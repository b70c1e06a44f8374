/*
 * Pairs a cellphone number with a code, which Gson maps to the JSON keys Cellphone and Code.
 */
package com.privovio.backend2.profile.service.api.checkphonecode

import com.google.gson.annotations.SerializedName

class CheckSmsCodeRequestBody(
    @SerializedName("Cellphone")
    val cellphone: String,
    @SerializedName("Code")
    val code: String
)
