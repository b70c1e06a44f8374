/*
 * Reports a login flow's outcome for its login type: login success or error, and separately
 * whether member info is ready or failed, with errors carrying an event code and API action.
 */
package com.privovio.loginlibrary.module.callback

import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.EventCode
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType

interface OnLoginFlowResult {
    fun onLoginSuccess(type: LoginType)
    fun onLoginError(type: LoginType, eventCode: EventCode, apiAction: ApiAction)
    fun onReadyForMemberInfo(type: LoginType)
    fun onErrorForMemberInfo(type: LoginType, eventCode: EventCode, apiAction: ApiAction)
}
