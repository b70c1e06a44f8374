package com.privovio.loginlibrary.module.variable.loginlibraryenum

/**
 * The page the login screen opens on.
 */
enum class LoginAction {
    /**
     * The only constant, so the screen always opens on the login page.
     */
    TO_LOGIN
}
