/*
 * Lets a login flow drive its screen: turn loading on and off, start an activity, and show an
 * error dialog.
 */
package com.privovio.loginlibrary.module.callback

import android.content.Intent
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.EventCode

/**
 * The screen a login flow runs for.
 */
interface IDoWithLogin {
    fun startLoading()
    fun closeLoading()
    fun startActivityIntent(intent: Intent)
    fun showCustomDialog(code: EventCode, apiAction: ApiAction)
}
