package com.privovio.loginlibrary.module.callback

import android.content.Context
import android.os.Parcelable
import com.privovio.loginlibrary.module.variable.LoginResultInfo

/**
 * What the app does after a login; it travels to the login screen in the login Intent.
 */
interface IDealLoginSuccess : Parcelable {
    /**
     * Parcelable so it can ride in the Intent; the login screen calls it with its own context.
     */
    fun dealLoginSuccess(context: Context, loginResultInfo: LoginResultInfo)
}
