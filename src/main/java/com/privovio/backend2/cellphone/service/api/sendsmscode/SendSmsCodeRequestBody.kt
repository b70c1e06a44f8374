/*
 * The send-SMS body, whose JSON key is capitalised: {"Cellphone": "+886912345678"}.
 */
package com.privovio.backend2.cellphone.service.api.sendsmscode

import com.google.gson.annotations.SerializedName

data class SendSmsCodeRequestBody(
    @SerializedName("Cellphone")
    val cellphone: String
)
