package com.privovio.backend2.profile.service.api.checkregistrationcodebyphone

import com.google.gson.annotations.SerializedName

/**
 * @property registrationCode 註冊碼
 */
data class GetRegistrationCodeByPhoneResponseBody(
    @SerializedName("registrationCode")
    val registrationCode: String
)
