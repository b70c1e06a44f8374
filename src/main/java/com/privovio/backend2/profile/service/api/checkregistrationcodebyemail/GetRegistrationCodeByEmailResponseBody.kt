package com.privovio.backend2.profile.service.api.checkregistrationcodebyemail

import com.google.gson.annotations.SerializedName

/**
 * @property registrationCode 註冊碼
 */
data class GetRegistrationCodeByEmailResponseBody(
    @SerializedName("registrationCode")
    val registrationCode: String
)
