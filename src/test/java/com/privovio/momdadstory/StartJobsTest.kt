/*
 * Checks where SplashActivity and OnBoardingActivity send the user. The routes depend on the
 * remote-config app status code, a stored refresh token with the first-run flag, and the two
 * on-boarding buttons. Each test starts StandInServer and resolves IRemoteConfig before anything
 * else; splash() then seeds Firebase Remote Config defaults and builds a SplashActivity. Results
 * are read from the next started intent (awaitStarted) or the latest AlertDialog's message
 * (awaitDialog). Both are polled by a local await that idles the main looper for up to 15 s, and
 * Koin is stopped after each test.
 */
package com.privovio.momdadstory

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.identityprovider.service.IdentityProviderWeb
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.view.base.LoginLibraryMainActivity
import com.privovio.momdadstory.models.sharedpreference.LocalSharedPreferenceManager
import com.privovio.momdadstory.views.main.MainActivity
import com.privovio.momdadstory.views.splash.ChooseFavoriteCategoryActivity
import com.privovio.momdadstory.views.splash.OnBoardingActivity
import com.privovio.momdadstory.views.splash.SplashActivity
import com.privovio.remoteconfig_library.IRemoteConfig
import com.privovio.remoteconfig_library.RemoteConfigImpl
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

@RunWith(AndroidJUnit4::class)
class StartJobsTest : KoinComponent {

    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    @Before
    fun setUp() {
        StandInServer.start()
        get<IRemoteConfig>() // its own defaults first, then the test's
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The defaults are set before the activity is built, so SplashActivity reads this status. The
     * announcement "note N" is unique per status, which lets awaitDialog tell one dialog from
     * another.
     */
    private fun splash(status: Int): SplashActivity {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
            mapOf(RemoteConfigImpl.KEY_APP_STATUS_CODE to status.toLong(), RemoteConfigImpl.KEY_APP_STATUS_ANNOUNCEMENT to "note $status")
        )
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    @Test
    fun splashGoesOnOrStopsByTheAppStatus() {
        // With the first-run flag off, status 0 goes straight to MainActivity; the second test
        // shows that the flag on routes to OnBoardingActivity instead.
        LocalSharedPreferenceManager.setFirstTimeToOnBoardingPage(false)
        splash(0)
        assertEquals(MainActivity::class.java.name, awaitStarted())

        // Status 1 shows its announcement, and the negative button lets the start continue to
        // MainActivity.
        splash(1)
        awaitDialog("note 1").getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(MainActivity::class.java.name, awaitStarted())

        val review = app.getString(R.string.text_remote_config_under_review_message)
        // Statuses 2 and 3 show their own announcement, while 4 shows the app's under-review
        // string. In all three cases nothing is started and the splash stays open.
        for ((status, message) in listOf(2 to "note 2", 3 to "note 3", 4 to review)) {
            val activity = splash(status)
            awaitDialog(message)
            // Earlier awaits consumed the previous starts, so null here means this splash started
            // nothing.
            assertNull(shadowOf(app).nextStartedActivity)
            assertTrue(!activity.isFinishing)
        }
    }

    @Test
    fun aStoredLoginLogsInAutomaticallyAndTheFirstRunGoesToOnBoarding() {
        // Hex-encodes the MD5 digest: 16 bytes become 32 lowercase digits. With a Byte argument,
        // %02x prints it unsigned, so -1 becomes "ff".
        val password = MessageDigest.getInstance("MD5").digest("story1001".toByteArray()).joinToString("") { "%02x".format(it) }
        // Logs in against StandInServer directly, and getOrThrow fails the test if the call
        // errors.
        val tokens = runBlocking { get<IdentityProviderWeb>().loginByCellphone("+886912345678", password).getOrThrow() }
        // Only login types and a refresh token are stored, with no access token. The identityToken
        // check below shows that the splash signed in from this alone.
        get<LoginLibrarySharedPreferenceManager>().apply {
            nowLoginType = LoginType.CELLPHONE
            latestLoginType = LoginType.CELLPHONE
            refreshToken = tokens.refreshToken
        }
        LocalSharedPreferenceManager.setFirstTimeToOnBoardingPage(true)

        splash(0)

        assertEquals(OnBoardingActivity::class.java.name, awaitStarted())
        // The member id now sits in backend2's Setting, which the splash filled in during its
        // automatic login.
        assertEquals("1001", get<Setting>(BACKEND2_SETTING).identityToken.memberId)
    }

    @Test
    fun onBoardingSkipsToMainOrLogsInAndGoesToTheFavourites() {
        Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
            .findViewById<View>(R.id.do_not_log_in_textView).performClick()
        assertEquals(MainActivity::class.java.name, awaitStarted())

        val onBoarding = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        // The login start is read without waiting, so the click must start
        // LoginLibraryMainActivity synchronously.
        onBoarding.findViewById<View>(R.id.log_in_immediately_materialButton).performClick()
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginLibraryMainActivity::class.java.name, login.component!!.className)
        // Returns RESULT_OK to the on-boarding screen as a finished login would, which sends it on
        // to choosing favourite categories.
        shadowOf(onBoarding).receiveResult(login, Activity.RESULT_OK, null)
        assertEquals(ChooseFavoriteCategoryActivity::class.java.name, awaitStarted())
    }

    private fun awaitStarted(): String {
        var started: String? = null
        // The intent must name an explicit component, or the !! throws.
        await { shadowOf(app).nextStartedActivity?.also { started = it.component!!.className } != null }
        return started!!
    }

    private fun awaitDialog(message: String): AlertDialog {
        // The safe cast and null checks make a missing or non-alert dialog simply keep the loop
        // waiting.
        await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() == message }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
