/*
 * Holds the old and new passwords, which Gson maps to the JSON keys OldPassword and NewPassword.
 */
package com.privovio.backend2.profile.service.api.changepassword

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequestBody(
    @SerializedName("OldPassword")
    val oldPassword: String,
    @SerializedName("NewPassword")
    val newPassword: String
)
