/*
 * Declares the contracts the login managers call and the data providers fulfil: each request takes
 * a Context and a ServiceManager and reports through a success callback or an OnFailure. The
 * authorization, advertising-id and push-token calls are here too, plus the Facebook SDK login an
 * activity offers.
 */
package com.privovio.loginlibrary.module.provider.rule

import android.content.Context
import com.privovio.loginlibrary.module.response.LoginResponse
import com.privovio.loginlibrary.module.service.base.ServiceManager
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.EventCode
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType

/**
 * Shared failure callback, naming what went wrong as an EventCode and which call failed as an
 * ApiAction.
 */
typealias OnFailure = (EventCode, ApiAction) -> Unit

interface LoginProvider {
    fun login(account: String, password: String, context: Context, serviceManager: ServiceManager,
              success: (LoginResponse) -> Unit, failure: OnFailure)

    fun cellphoneLogin(account: String, password: String, context: Context, serviceManager: ServiceManager,
                       success: (LoginResponse) -> Unit, failure: OnFailure)

    fun getAnonymousAccount(idToken: String, context: Context, serviceManager: ServiceManager,
                            success: (LoginResponse) -> Unit, failure: OnFailure)

    /**
     * The signature carries no token, so an implementation must find it elsewhere, as
     * LoginDataProvider does from the Facebook SDK.
     */
    fun fbLoginRequest(context: Context, serviceManager: ServiceManager, success: (LoginResponse) -> Unit, failure: OnFailure)
}

interface AutoLoginProvider {
    fun autoLogin(context: Context, serviceManager: ServiceManager, singleUser: Boolean,
                  success: (LoginResponse) -> Unit, failure: OnFailure)
}

interface MemberProfileProvider {
    fun getMemberProfile(context: Context, serviceManager: ServiceManager,
                         success: (nickName: String?, headImagePath: String?) -> Unit, failure: OnFailure)

    /**
     * cellphone is non-null, while fbEmail may be null.
     */
    fun getAccountInfo(context: Context, serviceManager: ServiceManager,
                       success: (cellphone: String, fbEmail: String?) -> Unit, failure: OnFailure)
}

interface AuthProvider {
    /**
     * success carries an authorization type and an expiry time, which AuthManager caches.
     */
    fun getAuth(context: Context, serviceManager: ServiceManager, success: (authType: Int, expiredTime: Long) -> Unit, failure: OnFailure)
}

interface AddAaidProvider {
    fun addAaid(context: Context)
}

interface AddMemberTokenProvider {
    fun setNotifyToken(context: Context)
}

interface FaceBookLoginProvider {
    /**
     * onSuccess has no arguments; onFail gets the login type, a success flag, and the event code
     * and API action.
     */
    fun fbLogin(onSuccess: () -> Unit, onFail: (loginType: LoginType, isSuccess: Boolean, eventCode: EventCode, apiAction: ApiAction) -> Unit)
}
