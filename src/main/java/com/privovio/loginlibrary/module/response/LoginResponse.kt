/*
 * Result of a login: the member key and whether the account is new.
 */
package com.privovio.loginlibrary.module.response

data class LoginResponse(
    val memberPk: Int?,
    val isNewUser: Boolean = false,
)
