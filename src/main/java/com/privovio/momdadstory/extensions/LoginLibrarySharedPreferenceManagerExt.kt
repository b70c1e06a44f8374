/*
 * Counts a user as logged in whenever the login library's current login type is anything but
 * DEFAULT or LOGOUT. The check is available as a property, a top-level function and an extension
 * function.
 */
package com.privovio.momdadstory.extensions

import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager

val LoginLibrarySharedPreferenceManager.isLogin: Boolean
    /**
     * The JvmName keeps this getter's JVM signature from clashing with the isLogin() extension.
     */
    @JvmName("isLoginProperty") get() = isLogin()

@JvmName("isLoginOf")
fun isLogin(manager: LoginLibrarySharedPreferenceManager): Boolean = manager.isLogin()

fun LoginLibrarySharedPreferenceManager.isLogin(): Boolean {
    return when (nowLoginType) {
        LoginType.DEFAULT, LoginType.LOGOUT -> {
            false
        }
        else -> {
            true
        }
    }
}
