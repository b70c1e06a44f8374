/*
 * Login calls come from LoginManager. Cellphone and Facebook logins run a Backend2Service, then
 * copy the Setting's access and refresh tokens into the login preferences before success, while
 * e-mail and guest logins fail at once. AutoLoginDataProvider delegates to TokenRefreshing without
 * clearing the stored login on refusal, and turns the refreshed identity token into a
 * LoginResponse.
 */
package com.privovio.loginlibrary.module.provider.data

import android.content.Context
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.loginlibrary.module.TokenRefreshing
import com.privovio.loginlibrary.module.provider.rule.AutoLoginProvider
import com.privovio.loginlibrary.module.provider.rule.LoginProvider
import com.privovio.loginlibrary.module.provider.rule.OnFailure
import com.privovio.loginlibrary.module.response.LoginResponse
import com.privovio.loginlibrary.module.service.base.Backend2Service
import com.privovio.loginlibrary.module.service.base.ServiceManager
import com.privovio.loginlibrary.module.service.mobileservice.cellphone.CellphoneLoginService
import com.privovio.loginlibrary.module.service.mobileservice.facebook.FbLoginService
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.EventCode
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Logs in through backend2's identity provider, which knows cellphone and Facebook logins; the
 * tokens it gives are kept in the preferences for the app's calls and the next auto login.
 */
class LoginDataProvider : LoginProvider, KoinComponent {

    override fun login(account: String, password: String, context: Context, serviceManager: ServiceManager,
                       success: (LoginResponse) -> Unit, failure: OnFailure) {
        // The identity provider has no e-mail login.
        failure(EventCode.LOGIN_FAILED, ApiAction.LOGIN)
    }

    /**
     * Account and password are passed unchanged in CellPhoneLoginParam; success and failure follow
     * execute's mapping.
     */
    override fun cellphoneLogin(account: String, password: String, context: Context, serviceManager: ServiceManager,
                                success: (LoginResponse) -> Unit, failure: OnFailure) =
        execute(CellphoneLoginService(), CellphoneLoginService.CellPhoneLoginParam(account, password), serviceManager, success, failure)

    override fun getAnonymousAccount(idToken: String, context: Context, serviceManager: ServiceManager,
                                     success: (LoginResponse) -> Unit, failure: OnFailure) {
        // The identity provider has no guest accounts.
        failure(EventCode.ANONYMOUS_REGISTER_FAILED, ApiAction.LOGIN)
    }

    override fun fbLoginRequest(context: Context, serviceManager: ServiceManager, success: (LoginResponse) -> Unit, failure: OnFailure) {
        // Relies on the Facebook SDK holding a current token, as after a successful fbLogin; with
        // none, an empty string is sent.
        val token = com.facebook.AccessToken.getCurrentAccessToken()?.token ?: ""
        execute(FbLoginService(), FbLoginService.FbLoginParam(token), serviceManager, success, failure)
    }

    private fun execute(service: Backend2Service, param: Any, serviceManager: ServiceManager,
                        success: (LoginResponse) -> Unit, failure: OnFailure) {
        service.execute(param, serviceManager) { result ->
            result.onSuccess {
                // Tokens are read from the shared Setting, not from the LoginResponse, so the
                // preferences get whatever the Setting holds when this callback runs.
                val setting: Setting = get(BACKEND2_SETTING)
                get<LoginLibrarySharedPreferenceManager>().apply {
                    accessToken = setting.accessToken.token
                    refreshToken = setting.refreshToken
                }
                // Success is reported only after the preferences are written, so its handler can
                // rely on them.
                success(it)
            }.onFailure {
                // A ServerException maps to LOGIN_FAILED and any other error to DEFAULT_ERROR,
                // both under ApiAction.LOGIN.
                failure(if (it is ServerException) EventCode.LOGIN_FAILED else EventCode.DEFAULT_ERROR, ApiAction.LOGIN)
            }
        }
    }
}

/**
 * Logs in again with the stored refresh token.
 */
class AutoLoginDataProvider : AutoLoginProvider, KoinComponent {
    override fun autoLogin(context: Context, serviceManager: ServiceManager, singleUser: Boolean,
                           success: (LoginResponse) -> Unit, failure: OnFailure) {
        // false keeps the stored login when the refresh token is refused; the failure is passed on
        // as it is.
        TokenRefreshing(context, false, {
            val setting: Setting = get(BACKEND2_SETTING)
            // memberPk is null when the identity token's member id is not a whole number, e.g.
            // "abc"; "42" gives 42.
            success(LoginResponse(memberPk = setting.identityToken.memberId.toIntOrNull()))
        }, failure).fire()
    }
}
