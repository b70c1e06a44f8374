/*
 * Holds only a settable listener for Facebook registration success.
 */
package com.privovio.loginlibrary.module.manager

class RegisterManager {

    interface OnRegisterResultListener {
        fun onRegisterFacebookSuccess()
    }

    var onRegisterResultListener: OnRegisterResultListener? = null
}
