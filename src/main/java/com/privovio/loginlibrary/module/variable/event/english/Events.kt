/*
 * Builds LoginEvent values for clicks, logins, auto-logins, registration and failures, with event
 * names and parameter keys in English. Each function returns a fresh event on every call, and the
 * objects hold no state. Login, AutoLogin and Register reuse one event name per object and tell
 * the way of login apart with a "type" parameter.
 */
package com.privovio.loginlibrary.module.variable.event.english

import com.privovio.loginlibrary.module.log.LoginEvent
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ErrorCode

/**
 * Click events carry a name and no parameters.
 */
object Click {
    fun onRegisterForFacebookCancel() = LoginEvent("Click_Register_Facebook_Cancel")
    fun successUse() = LoginEvent("Click_Success_Use")
    fun verifyCode() = LoginEvent("Click_Verify_Code")
}

object Login {
    /**
     * All four login events share the name "Login_Success"; "type" tells them apart, and "account"
     * carries whatever string the caller passes.
     */
    fun successByEmail(account: String) = LoginEvent("Login_Success", mapOf("type" to "email", "account" to account))
    fun successByMobile(cellphone: String) = LoginEvent("Login_Success", mapOf("type" to "mobile", "account" to cellphone))
    fun successByFacebook(email: String) = LoginEvent("Login_Success", mapOf("type" to "facebook", "account" to email))
    fun successByGuest(guestAccount: String) = LoginEvent("Login_Success", mapOf("type" to "guest", "account" to guestAccount))
}

/**
 * Auto-login events report only the type, with no account parameter.
 */
object AutoLogin {
    fun successByEmail() = LoginEvent("AutoLogin_Success", mapOf("type" to "email"))
    fun successByMobile() = LoginEvent("AutoLogin_Success", mapOf("type" to "mobile"))
    fun successByFacebook() = LoginEvent("AutoLogin_Success", mapOf("type" to "facebook"))
    fun successByGuest() = LoginEvent("AutoLogin_Success", mapOf("type" to "guest"))
}

object Register {
    fun successByFacebook(email: String) = LoginEvent("Register_Success", mapOf("type" to "facebook", "account" to email))
}

/**
 * The map records the enum constants' names, so ApiAction.VERIFY_CODE with ErrorCode.VERIFY
 * becomes "VERIFY_CODE" and "VERIFY".
 */
class LoginFail(apiAction: ApiAction, errorCode: ErrorCode) :
    LoginEvent("Login_Fail", mapOf("api" to apiAction.name, "error" to errorCode.name))
