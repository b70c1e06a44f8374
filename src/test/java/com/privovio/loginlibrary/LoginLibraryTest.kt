/*
 * Drives LoginModule, TokenRefreshing, IsLatestPolling and MemberProfileCache against the backend
 * StandInServer runs, with Koin supplying the backend2 Setting, the identity provider and profile
 * services, the login shared preferences and the profile cache. A private Screen object fills
 * every callback role LoginModule takes and records what it is told: the dialog code, whether
 * loading is showing, and the LoginResultInfo dealt on success. Tests start a login, poll with
 * await (which also drains the main looper so posted callbacks reach Screen), then check the dealt
 * result, the stored preferences and the tokens in the Setting. Koin starts in setUp and stops in
 * tearDown, so each test resolves from a new container.
 */
package com.privovio.loginlibrary

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.di.backendBaseModule
import com.privovio.backend2.base.model.request.AccessToken
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.identityprovider.di.identityProviderServiceModule
import com.privovio.backend2.identityprovider.service.IdentityProviderWeb
import com.privovio.backend2.profile.di.profileServiceModule
import com.privovio.loginlibrary.di.LOGIN_MEMBER_PROFILE_SHARED_PREF_NAMED
import com.privovio.loginlibrary.di.loginSharedPreferencesModule
import com.privovio.loginlibrary.di.memberProfileCacheModule
import com.privovio.loginlibrary.module.IsLatestPolling
import com.privovio.loginlibrary.module.LoginModule
import com.privovio.loginlibrary.module.TokenRefreshing
import com.privovio.loginlibrary.module.callback.IDealLoginSuccess
import com.privovio.loginlibrary.module.callback.IDoWithLogin
import com.privovio.loginlibrary.module.provider.rule.FaceBookLoginProvider
import com.privovio.loginlibrary.module.service.base.GetServiceContract
import com.privovio.loginlibrary.module.service.base.ServiceManager
import com.privovio.loginlibrary.module.variable.LoginResultInfo
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.EventCode
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.util.MemberProfileCache
import android.content.SharedPreferences
import kotlinx.coroutines.runBlocking
import com.privovio.loginlibrary.util.Tools.md5
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinComponent
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class LoginLibraryTest : KoinComponent {

    /** Stands for the screen a login runs for, as SplashActivity is. */
    private class Screen : IDoWithLogin, ServiceManager, FaceBookLoginProvider, IDealLoginSuccess {
        /**
         * Last error code shown; a test waits for it to become non-null to know a login failed.
         */
        var dialog: EventCode? = null
        /**
         * True between startLoading and closeLoading; the auto-login test waits for it to clear
         * when no result will ever arrive.
         */
        var loading = false
        /**
         * Last result dealt; tests set it back to null before a second login so the next await
         * waits for the new one.
         */
        var result: LoginResultInfo? = null
        /**
         * Holds what LoginModule registers so cancelServices can cancel each one.
         */
        private val services = mutableListOf<GetServiceContract<*, *>>()
        override fun startLoading() { loading = true }
        override fun closeLoading() { loading = false }
        /**
         * Launching activities and the social login are no-ops, so the flows here run only through
         * cellphone and token calls.
         */
        override fun startActivityIntent(intent: Intent) = Unit
        override fun showCustomDialog(code: EventCode, apiAction: ApiAction) { dialog = code }
        override fun getServiceCollection() = services
        override fun addService(service: GetServiceContract<*, *>) { services.add(service) }
        override fun cancelServices() = services.forEach { it.cancelService() }
        override fun fbLogin(onSuccess: () -> Unit, onFail: (LoginType, Boolean, EventCode, ApiAction) -> Unit) = Unit
        override fun dealLoginSuccess(context: Context, loginResultInfo: LoginResultInfo) { result = loginResultInfo }
        /**
         * Parcelable members the interfaces require; nothing is written.
         */
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val screen = Screen()
    private lateinit var preferences: LoginLibrarySharedPreferenceManager

    @Before
    fun setUp() {
        StandInServer.start()
        startKoin {
            androidContext(context)
            modules(backendBaseModule, identityProviderServiceModule, profileServiceModule,
                loginSharedPreferencesModule, memberProfileCacheModule)
        }
        // Resolved after startKoin, so it comes from this test's container.
        preferences = get()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Builds a new LoginModule with Screen in every role; iDealLoginSuccess is set after
     * construction so a success reaches dealLoginSuccess.
     */
    private fun loginModule() = LoginModule(context = context, uiResponser = screen, serviceManager = screen, fbLoginProvider = screen)
        .apply { iDealLoginSuccess = screen }

    @Test
    fun cellphoneLoginStoresTheLoginAndDealsTheSuccess() {
        loginModule().cellphoneLogin("0912345678", "story1001")

        await { screen.result != null }
        val info = screen.result!!
        assertEquals(LoginType.CELLPHONE, info.loginType)
        assertEquals(1001, info.memberProfileData.memberPk)
        assertEquals("小安媽媽", info.memberProfileData.nickName)
        // The login stores its type, the access token equal to the one in backend2's Setting, and
        // the account as typed.
        assertEquals(LoginType.CELLPHONE, preferences.nowLoginType)
        assertEquals(get<Setting>(BACKEND2_SETTING).accessToken.token, preferences.accessToken)
        assertEquals("0912345678", preferences.userAccount)
    }

    @Test
    fun wrongPasswordShowsTheErrorDialog() {
        // A wrong password ends in LOGIN_FAILED, no dealt result, and a login type left at
        // DEFAULT.
        loginModule().cellphoneLogin("0912345678", "wrong")

        await { screen.dialog != null }
        assertEquals(EventCode.LOGIN_FAILED, screen.dialog)
        assertNull(screen.result)
        assertEquals(LoginType.DEFAULT, preferences.nowLoginType)
    }

    @Test
    fun autoLoginSucceedsOnlyWithAStoredLogin() {
        // After a stored cellphone login and an empty refresh token, auto-login is dealt as
        // AUTO_CELLPHONE.
        assertEquals(LoginType.AUTO_CELLPHONE, autoLoginAfterACellphoneLogin(refreshToken = ""))

        // Clearing the preferences and the refresh token removes every stored login, so autoLogin
        // ends without a result; waiting on loading is the only signal left.
        preferences.clear()
        get<Setting>(BACKEND2_SETTING).refreshToken = ""
        screen.result = null
        val module = loginModule()
        module.autoLogin()
        await { !screen.loading }
        assertNull(screen.result)
        assertEquals(LoginType.DEFAULT, preferences.nowLoginType)
        // The same module can still log in afterwards, so the failed auto-login leaves it usable.
        module.cellphoneLogin("0912345678", "story1001")
        await { screen.result != null }
    }

    @Test
    fun aRefusedAutoLoginLogsInAgainWithTheStoredCellphone() {
        // A refresh token the server refuses makes autoLogin log in again with the stored account,
        // so the dealt type is CELLPHONE, not AUTO_CELLPHONE.
        assertEquals(LoginType.CELLPHONE, autoLoginAfterACellphoneLogin(refreshToken = "refused"))
    }

    /** Logs in by cellphone, sets backend2's refresh token, auto-logs in and gives the login type dealt. */
    private fun autoLoginAfterACellphoneLogin(refreshToken: String): LoginType {
        loginModule().cellphoneLogin("0912345678", "story1001")
        await { screen.result != null }
        // Set after the login and before autoLogin, which is what reads it.
        get<Setting>(BACKEND2_SETTING).refreshToken = refreshToken
        screen.result = null

        loginModule().autoLogin()
        await { screen.result != null }
        return screen.result!!.loginType
    }

    @Test
    fun tokenRefreshingReplacesTheTokens() {
        val setting: Setting = get(BACKEND2_SETTING)
        // Logs in straight through IdentityProviderWeb with the country-coded number and the md5
        // of the password, bypassing LoginModule, only to obtain a refresh token.
        val tokens = runBlocking { get<IdentityProviderWeb>().loginByCellphone("+886912345678", md5("story1001")).getOrThrow() }
        setting.refreshToken = tokens.refreshToken!!
        var refreshed = false

        // fire starts the refresh; the success lambda sets the flag and the failure lambda ignores
        // its arguments.
        TokenRefreshing(context, false, { refreshed = true }, { _, _ -> }).fire()

        await { refreshed }
        // The access token is replaced, saved to preferences as well, and the identity token names
        // member 1001.
        assertNotEquals(tokens.accessToken, setting.accessToken.token)
        assertEquals(setting.accessToken.token, preferences.accessToken)
        assertEquals("1001", setting.identityToken.memberId)
    }

    @Test
    fun isLatestPollingRefreshesAStaleToken() {
        val setting: Setting = get(BACKEND2_SETTING)
        val identityProvider: IdentityProviderWeb = get()
        // Two logins in a row; the test expects the first access token to be outdated once the
        // second is issued, and hands that older one to the Setting.
        val stale = runBlocking { identityProvider.loginByCellphone("+886912345678", md5("story1001")).getOrThrow() }
        runBlocking { identityProvider.loginByCellphone("+886912345678", md5("story1001")).getOrThrow() }
        setting.accessToken = AccessToken(stale.accessToken!!)
        var refreshes = 0

        // The lambda counts refreshes; await returns only at exactly one.
        IsLatestPolling(context, setting, identityProvider, 1L) { refreshes++ }.start()

        await { refreshes == 1 }
    }

    @Test
    fun memberProfileCacheUpdatesFromTheServerAndFromLocal() {
        loginModule().cellphoneLogin("0912345678", "story1001")
        await { screen.result != null }
        val cache: MemberProfileCache = get()
        var updated = false

        // Update.MemberProfile loads the profile from the server and calls the success lambda when
        // done.
        cache.update(MemberProfileCache.Update.MemberProfile(context, screen, { updated = true }, { _, _ -> }))
        await { updated }
        assertEquals("小安媽媽", cache.data.nickName)

        // commit writes synchronously, and FromLocal is asserted with no wait, so it must read the
        // preferences and update data on the calling thread.
        get<SharedPreferences>(LOGIN_MEMBER_PROFILE_SHARED_PREF_NAMED).edit()
            .putString("login_library_member_profile_nick_name_key", "新的名字").commit()
        cache.update(MemberProfileCache.Update.FromLocal)
        assertEquals("新的名字", cache.data.nickName)
    }

    /**
     * Same polling as elsewhere, but idles the main looper on each pass so callbacks posted to it
     * run while waiting.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

}
