/*
 * Front for the login calls: each login method hands its arguments straight to the LoginProvider,
 * and autoLogin to the AutoLoginProvider, with results coming back only through the given success
 * and failure callbacks. It also keeps the chosen login type and a result listener for other code
 * to read; the calls themselves use neither.
 */
package com.privovio.loginlibrary.module.manager

import android.content.Context
import com.privovio.loginlibrary.module.provider.rule.AutoLoginProvider
import com.privovio.loginlibrary.module.provider.rule.LoginProvider
import com.privovio.loginlibrary.module.provider.rule.OnFailure
import com.privovio.loginlibrary.module.response.LoginResponse
import com.privovio.loginlibrary.module.service.base.ServiceManager
import com.privovio.loginlibrary.module.variable.LoginResultInfo
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ErrorCode
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType

class LoginManager(private val loginProvide: LoginProvider, private val autoLoginProvider: AutoLoginProvider) {

    interface OnLoginResultListener {
        fun onLoginSuccessResult(info: LoginResultInfo)
        fun onLoginComplete(type: LoginType, isSuccess: Boolean, errorCode: ErrorCode?, apiAction: ApiAction?)
    }

    /**
     * Nothing in this class calls the listener; it is only stored here.
     */
    var onLoginResultListener: OnLoginResultListener? = null

    /**
     * Starts as DEFAULT and changes only through setLoginType; the login methods do not set it.
     */
    private var loginType = LoginType.DEFAULT

    fun getLoginType(): LoginType = loginType

    fun setLoginType(type: LoginType) {
        loginType = type
    }

    /**
     * Which callback runs, and on which thread, is up to the provider; with LoginDataProvider this
     * e-mail login always fails at once.
     */
    fun login(account: String, password: String, context: Context, serviceManager: ServiceManager,
              success: (LoginResponse) -> Unit, failure: OnFailure) =
        loginProvide.login(account, password, context, serviceManager, success, failure)

    fun cellphoneLogin(account: String, password: String, context: Context, serviceManager: ServiceManager,
                       success: (LoginResponse) -> Unit, failure: OnFailure) =
        loginProvide.cellphoneLogin(account, password, context, serviceManager, success, failure)

    /**
     * With LoginDataProvider this always reports ANONYMOUS_REGISTER_FAILED.
     */
    fun getAnonymousAccount(idToken: String, context: Context, serviceManager: ServiceManager,
                            success: (LoginResponse) -> Unit, failure: OnFailure) =
        loginProvide.getAnonymousAccount(idToken, context, serviceManager, success, failure)

    fun fbLoginRequest(context: Context, serviceManager: ServiceManager, success: (LoginResponse) -> Unit, failure: OnFailure) =
        loginProvide.fbLoginRequest(context, serviceManager, success, failure)

    fun autoLogin(context: Context, serviceManager: ServiceManager, singleUser: Boolean,
                  success: (LoginResponse) -> Unit, failure: OnFailure) =
        autoLoginProvider.autoLogin(context, serviceManager, singleUser, success, failure)
}
