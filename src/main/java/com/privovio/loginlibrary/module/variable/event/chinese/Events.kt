/*
 * Builds two of the English set's log events again, with Chinese event names and parameter keys.
 */
package com.privovio.loginlibrary.module.variable.event.chinese

import com.privovio.loginlibrary.module.log.LoginEvent
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ErrorCode

object ClickChinese {
    fun onRegisterForFacebookCancel() = LoginEvent("點擊_註冊_取消Facebook")
}

/**
 * The map carries the enum constants' names; for example, ApiAction.LOGIN with
 * ErrorCode.INVALID_TOKEN gives "LOGIN" and "INVALID_TOKEN".
 */
class LoginFailChinese(apiAction: ApiAction, errorCode: ErrorCode) :
    LoginEvent("登入失敗", mapOf("介面" to apiAction.name, "錯誤" to errorCode.name))
