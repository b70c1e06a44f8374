/*
 * Shows a result dialog for an event code and API action, optionally with a success flag, and
 * hears its buttons and dismissal.
 */
package com.privovio.loginlibrary.module.callback

import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.EventCode

interface IShowCustomDialog : OnCustomDialogDismissListener {
    fun showCustomDialogOnUi(code: EventCode, apiAction: ApiAction)
    fun showCustomDialog(code: EventCode, apiAction: ApiAction, isSuccess: Boolean)
    fun showCustomDialogOnUi(code: EventCode, apiAction: ApiAction, isSuccess: Boolean)
}
