/*
 * Names the login library's request steps; LoginFail events record a constant's name.
 */
package com.privovio.loginlibrary.module.variable.loginlibraryenum

enum class ApiAction {
    DEFAULT,
    FACEBOOK_SDK_LOGIN,
    LOGIN,
    AUTO_LOGIN,
    MEMBER_PROFILE,
    VERIFY_CODE
}
