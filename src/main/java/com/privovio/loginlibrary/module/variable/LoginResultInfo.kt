/*
 * Bundles a login's outcome into one immutable value: authentication type and expiry, the member's
 * profile and id, the login type, and the account and password.
 */
package com.privovio.loginlibrary.module.variable

import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType
import com.privovio.loginlibrary.util.MemberProfileData

data class LoginResultInfo(
    val authType: Int,
    val expiredTime: Long,
    val memberProfileData: MemberProfileData,
    val loginType: LoginType,
    val memberGuid: String,
    val account: String,
    val password: String
)
