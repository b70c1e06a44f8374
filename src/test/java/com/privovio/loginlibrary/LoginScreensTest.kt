/*
 * Runs LoginLibraryMainActivity and its VerifyFragment under Robolectric against StandInServer,
 * clicking the real buttons and reading the real views and dialogs. The activity is launched from
 * an IntentBuilder holding a DealLoginSuccess, which crosses the Intent as a Parcelable and is
 * rebuilt through CREATOR; that is why its result lands in a companion field the tests read. setUp
 * clears that field and starts Koin with every module the screens resolve, and tearDown stops it.
 * Tests poll with await, which drains the main looper, read error text from the dialog fragment
 * tagged Error_CustomDialog, and fetch the SMS code the server issued from its standin/smscode
 * endpoint.
 */
package com.privovio.loginlibrary

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.JsonParser
import com.privovio.backend2.base.di.backendBaseModule
import com.privovio.backend2.cellphone.di.cellphoneServiceModule
import com.privovio.backend2.identityprovider.di.identityProviderServiceModule
import com.privovio.backend2.profile.di.profileServiceModule
import com.privovio.loginlibrary.di.loginSharedPreferencesModule
import com.privovio.loginlibrary.di.memberProfileCacheModule
import com.privovio.loginlibrary.di.visitBindRepositoryModule
import com.privovio.loginlibrary.di.visitBindViewModelModule
import com.privovio.loginlibrary.extension.replaceFragment
import com.privovio.loginlibrary.module.callback.IDealLoginSuccess
import com.privovio.loginlibrary.module.style.ButtonStyleSetting
import com.privovio.loginlibrary.module.style.LoginStyleSetting
import com.privovio.loginlibrary.module.style.VerifyCodeStyleSetting
import com.privovio.loginlibrary.module.variable.LoginResultInfo
import com.privovio.loginlibrary.module.variable.loginlibraryenum.EventCode
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType
import com.privovio.loginlibrary.view.base.LoginLibraryMainActivity
import com.privovio.loginlibrary.view.visitbind.verify.VerifyFragment
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class LoginScreensTest {

    /** What the app does after a login, as OnBoardingActivity does; it travels in the Intent. */
    class DealLoginSuccess() : IDealLoginSuccess {
        /**
         * The activity calls the copy rebuilt from the parcel, not the test's instance, so the
         * result goes to the companion; the cast requires the context to be an Activity.
         */
        override fun dealLoginSuccess(context: Context, loginResultInfo: LoginResultInfo) {
            result = loginResultInfo
            (context as Activity).setResult(Activity.RESULT_OK)
        }

        override fun describeContents() = 0
        /**
         * Nothing is written and createFromParcel makes a fresh object, so no instance state
         * survives the trip.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        companion object {
            /**
             * Shared by every instance; setUp resets it so each test sees only its own login.
             */
            var result: LoginResultInfo? = null

            @JvmField
            val CREATOR = object : Parcelable.Creator<DealLoginSuccess> {
                override fun createFromParcel(source: Parcel) = DealLoginSuccess()
                override fun newArray(size: Int) = arrayOfNulls<DealLoginSuccess>(size)
            }
        }
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun setUp() {
        StandInServer.start()
        startKoin {
            androidContext(context)
            modules(backendBaseModule, identityProviderServiceModule, profileServiceModule, cellphoneServiceModule,
                loginSharedPreferencesModule, memberProfileCacheModule, visitBindRepositoryModule, visitBindViewModelModule)
        }
        DealLoginSuccess.result = null
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /** The login screen as LoginIntentProvider opens it, with the given saved account and password. */
    private fun loginScreen(account: String, password: String): LoginLibraryMainActivity {
        // One button style reused for the login and verify request buttons.
        val button = ButtonStyleSetting.Builder()
            .setUnableBackgroundColor(R.color.color_01afa2_opacity_23)
            .setEnableBackgroundColor(R.color.color_01afa2)
            .setEnableTextColor(R.color.white)
            .setBorderWidth(R.dimen.login_button_border_with)
        // BackportSupport carries the app id and domain from resources plus the saved account and
        // password that prefill the screen.
        val intent = LoginLibraryMainActivity.IntentBuilder(
            context,
            LoginLibraryMainActivity.IntentBuilder.BackportSupport(
                context.resources.getInteger(R.integer.appId), context.getString(R.string.login_domain), null,
                account, password, ""
            ),
            DealLoginSuccess()
        )
            .setLoginStyleSetting(LoginStyleSetting.Builder().setPageCanClose(true).setLoginRequestButtonStyleSettingBuilder(button).build())
            .setVerifyCodeStyleSetting(VerifyCodeStyleSetting.Builder().setBackgroundColor(R.color.white).setRequestButtonStyleSettingBuilder(button).build())
            .setLoginAction(LoginAction.TO_LOGIN)
            .build()
        // setup() drives the activity through create, start, resume and visible, so its views can
        // be found at once.
        return Robolectric.buildActivity(LoginLibraryMainActivity::class.java, intent).setup().get()
    }

    @Test
    fun loginScreenLogsInAndReturnsThroughDealLoginSuccess() {
        val activity = loginScreen("0912345678", "story1001")

        // Nothing is typed; the login relies on the account and password handed in through
        // BackportSupport.
        activity.findViewById<Button>(R.id.login_request_button).performClick()

        await { DealLoginSuccess.result != null }
        assertEquals(1001, DealLoginSuccess.result!!.memberProfileData.memberPk)
        assertEquals(LoginType.CELLPHONE, DealLoginSuccess.result!!.loginType)
        // DealLoginSuccess set RESULT_OK, and the activity is then finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wrongPasswordShowsTheErrorDialog() {
        val activity = loginScreen("0912345678", "wrong")

        activity.findViewById<Button>(R.id.login_request_button).performClick()

        // The dialog shows LOGIN_FAILED's own message text, and the screen stays open.
        assertEquals(EventCode.LOGIN_FAILED.message, awaitDialogMessage(activity))
        assertNull(DealLoginSuccess.result)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun verifyPageSendsACodeAndARightOneFinishesWithTheCellphone() {
        // Empty credentials, since this test places the verify page directly instead of logging
        // in.
        val activity = loginScreen("", "")
        showVerifyPage(activity, "0911222333")
        val resend = activity.findViewById<Button>(R.id.reSend_verifyCode_button)
        // The waiting text is formatted with 30, the same resend wait passed to createFragment.
        val waiting = activity.getString(R.string.visit_bind_reSend_waitingTime_text, 30)
        assertEquals(waiting, resend.text.toString())

        // Advancing the main looper's clock 31 seconds, one past the 30-second wait, enables
        // resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertTrue(resend.isEnabled)
        resend.performClick()
        // The text returns to the waiting form once the resend is accepted and the countdown
        // restarts.
        await { resend.text.toString() == waiting }
        // The server keys codes by the full number, the +886 prefix joined to the number given to
        // the page.
        activity.findViewById<EditText>(R.id.verify_code_editText).setText(sentCode("+886911222333"))
        activity.findViewById<Button>(R.id.sendRequest_button).performClick()

        await { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result Intent carries the number as entered, without the country code, under
        // CELLPHONE_KEY.
        assertEquals("0911222333", shadowOf(activity).resultIntent.getStringExtra(VisitBindingHelper.CELLPHONE_KEY))
    }

    @Test
    fun verifyPageShowsTheErrorOfAWrongCode() {
        val activity = loginScreen("", "")
        showVerifyPage(activity, "0911444555")

        // A code the test takes to be one the server did not issue.
        activity.findViewById<EditText>(R.id.verify_code_editText).setText("000000")
        activity.findViewById<Button>(R.id.sendRequest_button).performClick()

        assertEquals(EventCode.VERIFY_CODE_ERROR.message, awaitDialogMessage(activity))
        assertFalse(activity.isFinishing)
    }

    /** The verify page as the registration opens it: a code of five minutes, resent after 30 seconds. */
    private fun showVerifyPage(activity: LoginLibraryMainActivity, cellphone: String) {
        // The 30 passed here is the wait that the resend text and the 31-second idle depend on.
        activity.replaceFragment(
            VerifyFragment.createFragment(activity.supportFragmentManager, VerifyFragment.REGISTRY_CELLPHONE,
                300, 300, 30, "+886", cellphone, null, "手機驗證"),
            VerifyFragment.TAG
        )
        // Idling commits the fragment transaction so the verify views exist before tests look them
        // up.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The number is URL-encoded because a raw + in a query string reads as a space.
     */
    private fun sentCode(cellphone: String): String =
        JsonParser.parseString(URL("${StandInServer.URL}standin/smscode?cellphone=${URLEncoder.encode(cellphone, "UTF-8")}").readText())
            .asJsonObject["code"].asString

    private fun awaitDialogMessage(activity: LoginLibraryMainActivity): String {
        // The dialog fragment appears asynchronously, so it is awaited before its AlertDialog's
        // message view is read.
        await { activity.supportFragmentManager.findFragmentByTag("Error_CustomDialog") != null }
        val dialog = (activity.supportFragmentManager.findFragmentByTag("Error_CustomDialog") as DialogFragment).dialog as AlertDialog
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper on each pass, and throws "timed
     * out" past that.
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
