/*
 * Drives the library's login flows (email, cellphone, Facebook, guest and automatic login) and the
 * follow-up requests that must all finish before a login counts as complete. Each public entry
 * point sets the shared isLogin flag to refuse overlapping flows and asks LoginManager to
 * authenticate. On success it records the login type in LoginLibrarySharedPreferenceManager and
 * fans out AAID, notify-token, member-profile and account-info requests, plus an auth request for
 * non-free users. Their callbacks meet in checkAllTaskFinishOrWait, which tallies apiCompleteSet
 * and, once every required ApiSet is true, runs getAllApiResponseAction once to store display
 * data, log events, notify listeners and redirect. Failures reset isLogin, close loading and show
 * a dialog through uiResponser, and in debug builds isLogin also drives an idling resource.
 */
package com.privovio.loginlibrary.module

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.loginlibrary.BuildConfig
import com.privovio.loginlibrary.di.LOGIN_MEMBER_PROFILE_SHARED_PREF_NAMED
import com.privovio.loginlibrary.module.callback.IDealLoginSuccess
import com.privovio.loginlibrary.module.callback.IDoWithLogin
import com.privovio.loginlibrary.module.callback.OnLoginFlowResult
import com.privovio.loginlibrary.module.callback.idling.FetchIdingResource
import com.privovio.loginlibrary.module.log.LoggerAdapter
import com.privovio.loginlibrary.module.manager.AuthManager
import com.privovio.loginlibrary.module.manager.ForgotPasswordManager
import com.privovio.loginlibrary.module.manager.LoginManager
import com.privovio.loginlibrary.module.manager.MemberProfileManager
import com.privovio.loginlibrary.module.manager.RegisterManager
import com.privovio.loginlibrary.module.manager.VerifyManager
import com.privovio.loginlibrary.module.provider.data.AddAaidDataProvider
import com.privovio.loginlibrary.module.provider.data.AddMemberTokenDataProvider
import com.privovio.loginlibrary.module.provider.data.AuthDataProvider
import com.privovio.loginlibrary.module.provider.data.AutoLoginDataProvider
import com.privovio.loginlibrary.module.provider.data.LoginDataProvider
import com.privovio.loginlibrary.module.provider.data.MemberProfileDataProvider
import com.privovio.loginlibrary.module.provider.rule.AddAaidProvider
import com.privovio.loginlibrary.module.provider.rule.AddMemberTokenProvider
import com.privovio.loginlibrary.module.provider.rule.AuthProvider
import com.privovio.loginlibrary.module.provider.rule.AutoLoginProvider
import com.privovio.loginlibrary.module.provider.rule.FaceBookLoginProvider
import com.privovio.loginlibrary.module.provider.rule.LoginProvider
import com.privovio.loginlibrary.module.provider.rule.MemberProfileProvider
import com.privovio.loginlibrary.module.response.LoginResponse
import com.privovio.loginlibrary.module.service.base.ServiceManager
import com.privovio.loginlibrary.module.variable.LoginResultInfo
import com.privovio.loginlibrary.module.variable.event.chinese.ClickChinese
import com.privovio.loginlibrary.module.variable.event.chinese.LoginFailChinese
import com.privovio.loginlibrary.module.variable.event.english.AutoLogin
import com.privovio.loginlibrary.module.variable.event.english.Click
import com.privovio.loginlibrary.module.variable.event.english.Login
import com.privovio.loginlibrary.module.variable.event.english.LoginFail
import com.privovio.loginlibrary.module.variable.event.english.Register
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ErrorCode
import com.privovio.loginlibrary.module.variable.loginlibraryenum.EventCode
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.loginlibrary.view.registery.RegistryCellphoneFragment
import com.privovio.loginlibrary.view.registery.RegistryEmailFragment
import com.facebook.AccessToken
import org.koin.core.KoinComponent
import org.koin.core.get
import java.util.concurrent.ConcurrentHashMap

/**
 * 登入流程module
 * @param context                      執行登入流程所需的Context
 * @param uiResponser                  登入View相關的事件傳遞(server 回傳成功、失敗等)
 * @param serviceManager         發送的流程所需API 接口的實作
 * @param loginProvide              登入相關API接口的實作
 * @param aaidDataProvider          增加AAID相關API接口的實作
 * @param addMemberTokenProvider    增加notifyToken相關API接口的實作
 * @param memberProfileProvider     取得會員資訊相關API接口的實作
 * @param autoLoginProvider         自動登入相關API接口的實作
 * @param authProvider              取得AuthToken的API接口的實作
 * @param fbLoginProvider           fb登入相關API接口實作
 * @param onLoginResult             登入結果的listener
 */
internal class LoginModule @JvmOverloads constructor(
    private val context: Context?,
    var uiResponser: IDoWithLogin? = null,
    val serviceManager: ServiceManager,
    private val aaidDataProvider: AddAaidProvider = AddAaidDataProvider(),
    private val addMemberTokenProvider: AddMemberTokenProvider = AddMemberTokenDataProvider(),
    loginProvide: LoginProvider = LoginDataProvider(),
    autoLoginProvider: AutoLoginProvider = AutoLoginDataProvider(),
    private val fbLoginProvider: FaceBookLoginProvider,
    memberProfileProvider: MemberProfileProvider = MemberProfileDataProvider(),
    authProvider: AuthProvider = AuthDataProvider(),
    private val onLoginResult: OnLoginFlowResult? = null
) : KoinComponent {

    /**
     * Assigned only in debug builds by the init block; every access goes through debugRun, because
     * reading this lateinit property uninitialized in a release build would throw.
     */
    lateinit var idleResource: FetchIdingResource
    /**
     * Optional hook that takes over after a completed login; when it is unset,
     * getAllApiResponseAction starts redirectIntent and finishes the hosting activity instead.
     */
    var iDealLoginSuccess: IDealLoginSuccess? = null

    init {
        debugRun { idleResource = FetchIdingResource() }
    }

    /**
     * 純email登入
     */
    fun login(account: String, password: String) {
        // Busy guard shared by all entry points: isLogin is cleared again on failure, when the
        // context is missing, or after getAllApiResponseAction completes.
        if (isLogin) {
            return
        }
        isLogin = true
        // Clears completion marks left by a previous flow so checkAllTaskFinishOrWait counts only
        // this flow's responses, and re-arms the once-only success handler.
        resetApiCompleteSet()
        uiResponser?.startLoading()
        // With a null context, getContext clears isLogin again and no request is sent.
        getContext()?.run {
            loginManager.login(account, password, this, serviceManager, {
                val loginLibrarySharedPreferenceManager: LoginLibrarySharedPreferenceManager = get()
                // Email login marks the session as a member rather than a guest before the
                // follow-up requests start.
                loginLibrarySharedPreferenceManager.guest = false
                // Stores the account and, only when password remembering is on, the password,
                // which migrateAuthTokenAutoLogin later replays if an auto login's token is
                // rejected.
                rememberUserAccountAndPassword(account, password)
                // Hands the server response to the shared success path; isFree decides whether the
                // auth request is part of it.
                loginSuccessAction(isFree, it, LoginType.EMAIL)
                onLoginResult?.onLoginSuccess(LoginType.EMAIL)
            }, { eventCode, apiAction ->
                uiResponser?.showCustomDialog(eventCode, apiAction)
                // The dialog shows the server's eventCode, and clearing isLogin lets the user
                // retry.
                uiResponser?.closeLoading()
                isLogin = false
                onLoginResult?.onLoginError(LoginType.EMAIL, eventCode, apiAction)
            })
        }
    }

    /**
     * 匿名登入方法一: 使用第三方登入取得的idToken
     */
    fun anonymousLogin(idToken: String) {
        // Here the context is fetched before the busy guard, so a null context makes getContext
        // clear isLogin and skips the request.
        getContext()?.let {
            if (isLogin) {
                return
            }
            isLogin = true
            resetApiCompleteSet()
            uiResponser?.startLoading()
            loginManager.getAnonymousAccount(idToken, it, serviceManager, {
                val loginLibrarySharedPreferenceManager: LoginLibrarySharedPreferenceManager = get()
                loginLibrarySharedPreferenceManager.guest = true
                val setting: Setting = get(BACKEND2_SETTING)
                // The member key comes from the stored identity token's memberId rather than from
                // the callback; a non-numeric id becomes 0, e.g. "123" gives 123 and "abc" gives
                // 0.
                val loginResponse = LoginResponse(
                    memberPk = setting.identityToken.memberId.toIntOrNull() ?: 0
                )
                loginSuccessAction(isFree, loginResponse, LoginType.GUEST)
                onLoginResult?.onLoginSuccess(LoginType.GUEST)
            }, { eventCode, apiAction ->
                uiResponser?.showCustomDialog(EventCode.ANONYMOUS_REGISTER_FAILED, apiAction)
                uiResponser?.closeLoading()
                isLogin = false
                // Listeners get the original eventCode, while the dialog above always shows
                // ANONYMOUS_REGISTER_FAILED.
                onLoginResult?.onLoginError(LoginType.GUEST, eventCode, apiAction)
            })
        }
    }

    /**
     * 匿名登入方法二: 使用帳號、密碼登入
     */
    fun anonymousLogin(account: String, password: String) {
        getContext()?.let {
            if (isLogin) {
                return
            }
            isLogin = true
            resetApiCompleteSet()
            uiResponser?.startLoading()
            // Same account/password call as the email path, but the session is flagged as guest
            // and the credentials are not stored for replay.
            loginManager.login(account, password, it, serviceManager, {
                val loginLibrarySharedPreferenceManager: LoginLibrarySharedPreferenceManager = get()
                loginLibrarySharedPreferenceManager.guest = true
                loginSuccessAction(isFree, it, LoginType.GUEST)
                onLoginResult?.onLoginSuccess(LoginType.GUEST)
            }, { eventCode, apiAction ->
                uiResponser?.showCustomDialog(EventCode.ANONYMOUS_REGISTER_FAILED, apiAction)
                uiResponser?.closeLoading()
                isLogin = false
                onLoginResult?.onLoginError(LoginType.GUEST, eventCode, apiAction)
            })
        }
    }

    /**
     * 有facebook登入
     */
    fun fbLogin() {
        if (isLogin) {
            return
        }
        isLogin = true
        resetApiCompleteSet()
        getActivity()
        // The provider runs the Facebook SDK step; only its success leads to the server request in
        // fbLoginRequest, which is also where loading starts.
        fbLoginProvider.fbLogin(
            {
                fbLoginRequest()
            },
            { loginType, isSuccess, eventCode, apiAction ->
                if (!isSuccess
                    && eventCode == EventCode.LOGIN_CANCEL
                    && apiAction == ApiAction.FACEBOOK_SDK_LOGIN
                    && (uiResponser is RegistryEmailFragment || uiResponser is RegistryCellphoneFragment)
                ) {
                    // Cancelling the Facebook dialog from a registration screen is logged as a
                    // registration cancel, in both the English and Chinese event sets.
                    Click.onRegisterForFacebookCancel().let {
                        LoggerAdapter.logEvent(it)
                    }
                    ClickChinese.onRegisterForFacebookCancel().let {
                        LoggerAdapter.logEvent(it)
                    }
                }
                // notifyLoginResult skips the failure event for LOGIN_CANCEL, so a plain cancel
                // only reaches the completion listener.
                notifyLoginResult(loginType, isSuccess, eventCode.errorCode, apiAction)
                isLogin = false
                // The module-level error callback always reports FACEBOOK_LOGIN, whatever
                // loginType the provider passed.
                onLoginResult?.onLoginError(LoginType.FACEBOOK_LOGIN, eventCode, apiAction)
            })
    }

    /**
     * 用電話登入
     * 此登入需要使用電話、密碼
     */
    fun cellphoneLogin(account: String, password: String) {
        if (isLogin) {
            return
        }
        isLogin = true
        resetApiCompleteSet()
        uiResponser?.startLoading()
        getContext()?.run {
            // Same flow as login but against the cellphone endpoint; the guest flag in preferences
            // is not written on this path.
            loginManager.cellphoneLogin(account, password, this, serviceManager, {
                rememberUserAccountAndPassword(account, password)
                loginSuccessAction(isFree, it, LoginType.CELLPHONE)
                onLoginResult?.onLoginSuccess(LoginType.CELLPHONE)
            }, { eventCode, apiAction ->
                uiResponser?.showCustomDialog(eventCode, apiAction)
                uiResponser?.closeLoading()
                isLogin = false
                onLoginResult?.onLoginError(LoginType.CELLPHONE, eventCode, apiAction)
            })
        }
    }

    /**
     * 對server 做facebook登入
     * 並用返回結果判斷是新註冊還是登入
     */
    private fun fbLoginRequest() {
        uiResponser?.startLoading()
        getContext()?.let {
            loginManager.fbLoginRequest(it, serviceManager, {
                val loginLibrarySharedPreferenceManager: LoginLibrarySharedPreferenceManager = get()
                loginLibrarySharedPreferenceManager.guest = false
                // The server distinguishes new from returning accounts; a new one is recorded and
                // reported as FACEBOOK_REGISTER, which later triggers the register listener in
                // getAllApiResponseAction.
                if (it.isNewUser) {
                    loginSuccessAction(isFree, it, LoginType.FACEBOOK_REGISTER)
                    onLoginResult?.onLoginSuccess(LoginType.FACEBOOK_REGISTER)
                } else {
                    loginSuccessAction(isFree, it, LoginType.FACEBOOK_LOGIN)
                    onLoginResult?.onLoginSuccess(LoginType.FACEBOOK_LOGIN)
                }
            }, { eventCode, apiAction ->
                uiResponser?.showCustomDialog(eventCode, apiAction)
                uiResponser?.closeLoading()
                isLogin = false
                onLoginResult?.onLoginError(LoginType.FACEBOOK_LOGIN, eventCode, apiAction)
            })
        }
    }

    /**
     * 自動登入
     * @param singleUser      傳給自動登入流程的單一使用者設定
     * @param errorCallback   任一打API error
     */
    fun autoLogin(
        singleUser: Boolean = false,
        errorCallback: (() -> Unit)? = null
    ) {
        if (isLogin) {
            return
        }
        isLogin = true
        resetApiCompleteSet()
        uiResponser?.startLoading()
        // Without a context the trailing elvis only closes loading, since getContext has already
        // cleared isLogin.
        getContext()?.let {
            val loginLibrarySharedPreferenceManager: LoginLibrarySharedPreferenceManager = get()
            // Read before the request so the failure path knows which stored login to replay.
            val latestLoginType = loginLibrarySharedPreferenceManager.latestLoginType

            loginManager.autoLogin(it, serviceManager, singleUser, {
                loginLibrarySharedPreferenceManager.lastTimeIsFirstUseApp = false

                val setting: Setting = get(BACKEND2_SETTING)
                // Auto login builds no LoginResponse, so the member key is taken from the stored
                // identity token; a non-numeric id falls back to 0.
                val memberPk = setting.identityToken.memberId.toIntOrNull() ?: 0
                memberProfileCache.update(MemberProfileCache.Update.Login(memberPk))

                // Maps the stored manual type to its auto counterpart, e.g. EMAIL to an auto type.
                // This bypasses loginSuccessAction, so latestLoginType is not overwritten and the
                // next auto login still sees the original manual type.
                val autoLoginType = LoginType.getAutoLoginType(loginLibrarySharedPreferenceManager.latestLoginType.value)
                sendAllRequest(autoLoginType, isFree, errorCallback)
                onLoginResult?.onLoginSuccess(LoginType.AUTO)
            }, { eventCode, apiAction ->
                isLogin = false
                // isLogin was cleared just before, so a replayed login below passes its own busy
                // guard. These three codes treat the stored session as unusable: the last manual
                // login is replayed if its type allows, otherwise stored user data is wiped.
                if (eventCode == EventCode.ERROR_UID ||
                    eventCode == EventCode.INVALID_TOKEN ||
                    eventCode == EventCode.UNKNOWN_ERROR
                ) {
                    if (canMigrateFromLoginType(latestLoginType)) {
                        migrateAuthTokenAutoLogin(loginLibrarySharedPreferenceManager, latestLoginType)
                    } else {
                        // No replayable type: the stored user, the cached profile and the device
                        // UUID are all reset before the error is reported.
                        LoginLibraryUser.clearUserData()

                        //清快取
                        memberProfileCache.clearCache()

                        //歸零Device UUID
                        loginLibrarySharedPreferenceManager.setDeviceUUID(
                            DEFAULT_DEVICE_UUID
                        )

                        failDefaultAction()
                        onLoginResult?.onLoginError(LoginType.AUTO, eventCode, apiAction)
                    }
                } else {
                    // Any other error leaves stored data untouched and is only shown to the user
                    // and reported.
                    errorCallback?.invoke()
                    uiResponser?.showCustomDialog(eventCode, apiAction)
                    uiResponser?.closeLoading()

                    onLoginResult?.onLoginError(LoginType.AUTO, eventCode, apiAction)
                }
            })
        } ?: failDefaultAction()
    }

    /**
     * 遷移 Auth Token
     */
    private fun migrateAuthTokenAutoLogin(
        loginLibrarySharedPreferenceManager: LoginLibrarySharedPreferenceManager,
        latestLoginType: LoginType
    ) {
        // Replays the last manual login with stored credentials; the stored password may be empty
        // when remembering was off (see rememberUserAccountAndPassword).
        when (latestLoginType) {
            LoginType.AUTO,
            LoginType.EMAIL,
            LoginType.AUTO_EMAIL -> {
                // Email 登入
                login(
                    loginLibrarySharedPreferenceManager.userAccount,
                    loginLibrarySharedPreferenceManager.userPassword
                )
            }
            LoginType.CELLPHONE,
            LoginType.AUTO_CELLPHONE -> {
                // 電話登入
                cellphoneLogin(
                    loginLibrarySharedPreferenceManager.userAccount,
                    loginLibrarySharedPreferenceManager.userPassword
                )
            }
            // A guest has no stored credentials, so a fresh idToken is fetched from the
            // third-party anonymous login and passed to anonymousLogin(idToken).
            LoginType.GUEST -> {
                // 訪客登入
                loginLibrarySharedPreferenceManager.guest = true
                ThirdPartyAnonymousLoginImpl().login { isSuccess, idToken ->
                    if (isSuccess) {
                        anonymousLogin(idToken)
                    } else {
                        onLoginResult?.onLoginError(
                            LoginType.AUTO,
                            EventCode.DEFAULT_ERROR,
                            ApiAction.DEFAULT
                        )
                    }
                }
            }
            else -> {
                // 其他
                onLoginResult?.onLoginError(
                    LoginType.AUTO,
                    EventCode.DEFAULT_ERROR,
                    ApiAction.DEFAULT
                )
            }
        }
    }

    /**
     * 上次的登入類型是否能遷移登入
     */
    private fun canMigrateFromLoginType(loginType: LoginType): Boolean {
        // Lists the same six types that migrateAuthTokenAutoLogin has replay branches for;
        // autoLogin uses it to choose between replaying and wiping user data.
        return when (loginType) {
            LoginType.AUTO,
            LoginType.EMAIL,
            LoginType.AUTO_EMAIL,
            LoginType.CELLPHONE,
            LoginType.AUTO_CELLPHONE,
            LoginType.GUEST -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Always stores the account; the password is stored only when isNeedRememberPassword is true
     * and is otherwise overwritten with an empty string, dropping any earlier remembered password.
     */
    private fun rememberUserAccountAndPassword(account: String, password: String) {
        val loginLibrarySharedPreferenceManager: LoginLibrarySharedPreferenceManager = get()
        loginLibrarySharedPreferenceManager.let {
            it.userAccount = account
            it.userPassword = when (it.isNeedRememberPassword) {
                true -> {
                    password
                }
                false -> {
                    ""
                }
            }
        }
    }

    /**
     * Shared success path for manual logins. With a memberPk it records type as latestLoginType
     * (read by the next autoLogin), seeds the profile cache with the member key and fans out the
     * follow-up requests; a null memberPk only closes loading.
     */
    private fun loginSuccessAction(isFree: Boolean, result: LoginResponse, type: LoginType) {
        result.memberPk?.let {
            val loginLibrarySharedPreferenceManager: LoginLibrarySharedPreferenceManager = get()
            loginLibrarySharedPreferenceManager.latestLoginType = type
            memberProfileCache.update(MemberProfileCache.Update.Login(it))
            sendAllRequest(type, isFree, null)
        } ?: run { failDefaultAction() }
    }

    private fun sendAllRequest(type: LoginType, isFree: Boolean, errorCallback: (() -> Unit)?) {
        if (isFree) {
            sendAllRequestForFree(type, errorCallback)
        } else {
            sendAllRequestHasAuth(type, errorCallback)
        }
    }

    /**
     * Free users skip AUTH, so only two responses are awaited. addAaid and setNotifyToken have no
     * callbacks and never report to checkAllTaskFinishOrWait, so they do not affect completion.
     */
    private fun sendAllRequestForFree(type: LoginType, errorCallback: (() -> Unit)?) {
        addAaid()
        setNotifyToken()
        getMemberProfileAndAccountInfo(true, type, errorCallback)
        getCellphoneAccountInfo(true, type, errorCallback)
    }

    /**
     * Non-free users also wait for AUTH, three responses in all.
     */
    private fun sendAllRequestHasAuth(type: LoginType, errorCallback: (() -> Unit)?) {
        addAaid()
        setNotifyToken()
        getAuth(false, type, errorCallback)
        getMemberProfileAndAccountInfo(false, type, errorCallback)
        getCellphoneAccountInfo(false, type, errorCallback)
    }

    private fun getAuth(isFreeUser: Boolean, type: LoginType, errorCallback: (() -> Unit)?) {
        // Without a context, return (failDefaultAction()) closes loading and leaves without
        // sending, so no completion is ever recorded for AUTH.
        authManager.getAuthFromService(getContext() ?: return (failDefaultAction()), serviceManager, {
            checkAllTaskFinishOrWait(isFreeUser, type, ApiSet.AUTH)
        }, { eventCode, apiAction ->
            checkAllTaskFinishOrWait(isFreeUser, type, ApiSet.AUTH, eventCode, apiAction, errorCallback)
        })
    }

    /**
     * 1. 取得會員資料
     * 2. 因為以上api 有cache相關的設定，且以下api會用到會員資料
     * 3. 所以要一併呼叫讓Cache記住資料
     *
     */
    private fun getMemberProfileAndAccountInfo(isFreeUser: Boolean, type: LoginType, errorCallback: (() -> Unit)?) {
        // Runs through the cache so the profile data is kept there and later read into
        // LoginResultInfo.
        memberProfileCache.update(MemberProfileCache.Update.MemberProfile(getContext() ?: return (failDefaultAction()), serviceManager, {
            apiCompleteSet[ApiSet.MEMBER_PROFILE] = true
            checkAllTaskFinishOrWait(isFreeUser, type, ApiSet.MEMBER_PROFILE)
        }, { eventCode, apiAction ->
            checkAllTaskFinishOrWait(isFreeUser, type, ApiSet.MEMBER_PROFILE, eventCode, apiAction, errorCallback)
        }))
    }

    private fun getCellphoneAccountInfo(isFreeUser: Boolean, type: LoginType, errorCallback: (() -> Unit)?) {
        // Account info is fetched through the same cache, and its completion is counted under
        // ACCOUNT_INFO.
        memberProfileCache.update(MemberProfileCache.Update.AccountInfo(getContext() ?: return (failDefaultAction()), serviceManager, {
            checkAllTaskFinishOrWait(isFreeUser, type, ApiSet.ACCOUNT_INFO)
        }, { eventCode, apiAction ->
            checkAllTaskFinishOrWait(isFreeUser, type, ApiSet.ACCOUNT_INFO, eventCode, apiAction, errorCallback)
        }))
    }

    private fun addAaid() {
        aaidDataProvider.addAaid(getContext() ?: return failDefaultAction())
    }

    private fun setNotifyToken() {
        addMemberTokenProvider.setNotifyToken(getContext() ?: return failDefaultAction())
    }

    /**
     * Completion marks per ApiSet, written from the API callbacks. Entries appear on first write,
     * and a missing entry counts the same as false.
     */
    internal val apiCompleteSet: MutableMap<ApiSet, Boolean> = ConcurrentHashMap()
    private fun resetApiCompleteSet() {
        // Resets values rather than clearing the map; both states read as not finished in
        // checkAllTaskFinishOrWait.
        for (item in apiCompleteSet) {
            item.setValue(false)
        }
        isDealWithLogin = false
    }

    /**
     * 檢查錯誤碼
     * 先存入{取得會員資料、取得auth token)
     * 全部完成後再執行登入成功的流程
     * @param isFreeUser 是否為免費會員
     * @param type 登入類型
     * @param value 存入這次完成的value
     * @param eventCode 任一失敗的錯誤碼
     * @param apiAction 任一失敗的api
     * @param errorCallback 任一失敗的對外部的callback
     */
    private fun checkAllTaskFinishOrWait(
        isFreeUser: Boolean,
        type: LoginType,
        value: ApiSet,
        eventCode: EventCode? = null,
        apiAction: ApiAction = ApiAction.DEFAULT,
        errorCallback: (() -> Unit)? = null
    ) {
        // A failure marks its own entry false and is reported, but the other requests are not
        // cancelled and keep reporting.
        if (eventCode != null) {
            singleApiFailureAction(value, errorCallback, eventCode, apiAction)
            onLoginResult?.onErrorForMemberInfo(type, eventCode, apiAction)
        } else {
            // Example for a non-free user: AUTH succeeds (1 of 3), then MEMBER_PROFILE (2 of 3),
            // then ACCOUNT_INFO (3 of 3), and only then does the success handler run. For a free
            // user 2 of 2 suffices and any AUTH entry is ignored.
            apiCompleteSet[value] = true
            var completeCount = 0
            getApiValues(isFreeUser).forEach {
                if (apiCompleteSet[it] == true) {
                    completeCount++
                }
            }

            if (completeCount == getApiCount(isFreeUser)) {
                getAllApiResponseAction(type)
                onLoginResult?.onReadyForMemberInfo(type)
            }
        }
    }

    private fun getApiCount(isFreeUser: Boolean): Int {
        return getApiValues(isFreeUser).size
    }

    /**
     * Order does not matter; the list is only counted against apiCompleteSet.
     */
    private fun getApiValues(isFreeUser: Boolean): List<ApiSet> {
        return if (isFreeUser) {
            listOf(
                ApiSet.ACCOUNT_INFO,
                ApiSet.MEMBER_PROFILE
            )
        } else {
            listOf(
                ApiSet.ACCOUNT_INFO,
                ApiSet.MEMBER_PROFILE,
                ApiSet.AUTH
            )
        }
    }

    /**
     * 任一api 錯誤時的統一callback
     */
    private fun singleApiFailureAction(
        apiSet: ApiSet,
        errorCallback: (() -> Unit)?,
        eventCode: EventCode,
        apiAction: ApiAction
    ) {
        // Clears this API's mark and the busy flag, then posts the user-facing error to the UI
        // thread. The posting only happens when context is an AppCompatActivity, because
        // getActivity returns null otherwise.
        apiCompleteSet[apiSet] = false
        isLogin = false
        getActivity()?.runOnUiThread {
            errorCallback?.invoke()
            uiResponser?.run {
                showCustomDialog(eventCode, apiAction)
                closeLoading()
            }
        }
    }

    /**
     * Only closes loading; it does not change isLogin.
     */
    private fun failDefaultAction() {
        uiResponser?.closeLoading()
    }

    private fun getAllApiResponseAction(type: LoginType) {
        // Once-only guard per flow, so a repeated final callback does not repeat the success
        // steps; resetApiCompleteSet re-arms it.
        if (isDealWithLogin) {
            return
        }
        isDealWithLogin = true
        getContext()?.run {
            val loginLibrarySharedPreferenceManager: LoginLibrarySharedPreferenceManager = get()
            // nowLoginType holds the type of this completed login, while latestLoginType keeps the
            // type written by loginSuccessAction.
            loginLibrarySharedPreferenceManager.nowLoginType = type
            // Snapshot of auth state, cached profile and stored credentials, passed to the
            // listeners and to iDealLoginSuccess.
            val info = LoginResultInfo(
                authManager.getAuthType(),
                authManager.getExpiredTime(),
                memberProfileCache.data,
                type,
                loginLibrarySharedPreferenceManager.memberGuid,
                loginLibrarySharedPreferenceManager.userAccount,
                loginLibrarySharedPreferenceManager.userPassword
            )
            /*The log use the loginResultInfo, so put the log after has initial the loginResultInfo*/
            when (info.loginType) {
                // Each branch sets the display account, and where applicable the display uid,
                // before logging. Email and cellphone show the stored account and clear the uid.
                LoginType.EMAIL -> {
                    loginLibrarySharedPreferenceManager.setShowAccount(loginLibrarySharedPreferenceManager.userAccount)
                    loginLibrarySharedPreferenceManager.setShowUid("")
                    LoggerAdapter.logEvent(Login.successByEmail(info.account))
                }
                LoginType.CELLPHONE -> {
                    loginLibrarySharedPreferenceManager.setShowAccount(loginLibrarySharedPreferenceManager.userAccount)
                    loginLibrarySharedPreferenceManager.setShowUid("")
                    LoggerAdapter.logEvent(Login.successByMobile(info.memberProfileData.cellphone))
                }
                // Facebook types show the profile's Facebook email or a fixed label, and take the
                // uid from the Facebook SDK's current AccessToken; without a token the stored uid
                // is left as it was.
                LoginType.FACEBOOK_LOGIN -> {
                    loginLibrarySharedPreferenceManager.setShowAccount(
                        memberProfileCache.data.fbEmail ?: "Facebook帳號"
                    )
                    AccessToken.getCurrentAccessToken()?.let {
                        loginLibrarySharedPreferenceManager.setShowUid(it.userId ?: "")
                    }
                    LoggerAdapter.logEvent(Login.successByFacebook(info.memberProfileData.fbEmail ?: "未知"))
                }
                LoginType.FACEBOOK_REGISTER -> {
                    loginLibrarySharedPreferenceManager.setShowAccount(
                        memberProfileCache.data.fbEmail ?: "Facebook帳號"
                    )
                    AccessToken.getCurrentAccessToken()?.let {
                        loginLibrarySharedPreferenceManager.setShowUid(it.userId ?: "")
                    }
                    // Only a newly created Facebook account notifies the register listener.
                    registerManager.onRegisterResultListener?.onRegisterFacebookSuccess()
                    LoggerAdapter.logEvent(Register.successByFacebook(info.memberProfileData.fbEmail ?: "未知"))
                }
                // Guest types set no uid, so any uid stored earlier remains.
                LoginType.GUEST -> {
                    loginLibrarySharedPreferenceManager.setShowAccount("訪客")
                    LoggerAdapter.logEvent(Login.successByGuest(loginLibrarySharedPreferenceManager.guestAccount))
                }
                LoginType.AUTO_EMAIL -> {
                    loginLibrarySharedPreferenceManager.setShowAccount(loginLibrarySharedPreferenceManager.userAccount)
                    loginLibrarySharedPreferenceManager.setShowUid("")
                    LoggerAdapter.logEvent(AutoLogin.successByEmail())
                }
                LoginType.AUTO_CELLPHONE -> {
                    loginLibrarySharedPreferenceManager.setShowAccount(loginLibrarySharedPreferenceManager.userAccount)
                    loginLibrarySharedPreferenceManager.setShowUid("")
                    LoggerAdapter.logEvent(AutoLogin.successByMobile())
                }
                LoginType.AUTO_FACEBOOK -> {
                    loginLibrarySharedPreferenceManager.setShowAccount(
                        memberProfileCache.data.fbEmail ?: "Facebook帳號"
                    )
                    AccessToken.getCurrentAccessToken()?.let {
                        loginLibrarySharedPreferenceManager.setShowUid(it.userId ?: "")
                    }
                    LoggerAdapter.logEvent(AutoLogin.successByFacebook())
                }
                LoginType.AUTO_GUEST -> {
                    loginLibrarySharedPreferenceManager.setShowAccount("訪客")
                    LoggerAdapter.logEvent(AutoLogin.successByGuest())
                }
                else -> {
                    /*dont do anything*/
                }
            }

            // No error code is passed, so no failure event is logged, and the listener gets a
            // successful completion.
            notifyLoginResult(type, true, null, null)
            loginManager.onLoginResultListener?.onLoginSuccessResult(info)

            // Released before the hand-off, so a flow started by the handler or the next screen
            // passes the busy guard.
            isLogin = false
            // When iDealLoginSuccess is unset, the elvis branch starts redirectIntent through
            // uiResponser and finishes the hosting activity if it is an AppCompatActivity.
            iDealLoginSuccess?.dealLoginSuccess(this, info) ?: let {
                uiResponser?.startActivityIntent(redirectIntent)
                getActivity()?.finish()
            }
            uiResponser?.closeLoading()
            // Pairs with beginFetching in the isLogin setter.
            debugRun { idleResource.doneFetching() }
        } ?: let {
            failDefaultAction()
        }
    }

    /**
     * In debug builds, setting true marks the idling resource busy; setting false does nothing
     * extra. The setter is private, so only this class changes the flag.
     */
    var isLogin = false
        private set(value) {
            debugRun { if (value) idleResource.beginFetching() }
            field = value
        }
    /**
     * Set when the success handler runs in a flow; reset by resetApiCompleteSet.
     */
    private var isDealWithLogin = false
    /**
     * Set by the caller before a login starts; true drops AUTH both from the requests sent and
     * from the completion count.
     */
    var isFree = false

    /**
     * Failure events go to the English and Chinese event sets only when errorCode and apiAction
     * are both present and the error is not a cancel; onLoginComplete is called in every case.
     */
    private fun notifyLoginResult(type: LoginType, isSuccess: Boolean, errorCode: ErrorCode?, apiAction: ApiAction?) {
        if (errorCode != null && apiAction != null && errorCode != ErrorCode.LOGIN_CANCEL) {
            LoggerAdapter.logEvent(
                LoginFail(
                    apiAction,
                    errorCode
                )
            )
            LoggerAdapter.logEvent(
                LoginFailChinese(
                    apiAction,
                    errorCode
                )
            )
        }
        loginManager.onLoginResultListener?.onLoginComplete(type, isSuccess, errorCode, apiAction)
    }

    /**
     * Built from the constructor providers; loginManager also holds onLoginResultListener, which
     * receives completion and success results.
     */
    val loginManager = LoginManager(loginProvide, autoLoginProvider)
    val authManager = AuthManager(authProvider)
    /**
     * Created on first use by resolving the named SharedPreferences through Koin; it keeps the
     * member key, profile and account info later read into LoginResultInfo.
     */
    val memberProfileCache by lazy {
        val sharePreference = get<SharedPreferences>(LOGIN_MEMBER_PROFILE_SHARED_PREF_NAMED)
        val memberProfileManager = MemberProfileManager(provider = memberProfileProvider)
        MemberProfileCache(sharePref = sharePreference, manager = memberProfileManager)
    }
    /**
     * Started after login when no iDealLoginSuccess is set; defaults to an empty Intent.
     */
    var redirectIntent: Intent = Intent()

    /**
     * Keys of apiCompleteSet; which of them must finish depends on isFree, see getApiValues.
     */
    enum class ApiSet {
        MEMBER_PROFILE,
        ACCOUNT_INFO,
        AUTH
    }

    /**
     * Returns the constructor context; when it is null it also clears isLogin, which is how entry
     * points drop a flow that cannot run.
     */
    private fun getContext(): Context? {
        return context?.run {
            this
        } ?: run {
            isLogin = false
            return null
        }
    }

    /**
     * Null when there is no context (clearing isLogin, as getContext does) or when the context is
     * not an AppCompatActivity, e.g. an application context; UI-thread posting and finishing the
     * screen are then skipped.
     */
    internal fun getActivity(): AppCompatActivity? {
        if (context == null) {
            isLogin = false
            return null
        }
        return context as? AppCompatActivity
    }

    /**
     * 重設密碼
     */
    val forgotPasswordManager = ForgotPasswordManager()

    /**
     * 註冊相關
     */
    val registerManager = RegisterManager()

    /**
     * 驗證碼
     */
    val verifyManager = VerifyManager()

    /**
     * Runs action only in debug builds, keeping all idleResource access out of release builds,
     * where that property is never initialized.
     */
    private fun debugRun(action: () -> Unit) {
        if (BuildConfig.DEBUG) {
            action()
        }
    }
}
