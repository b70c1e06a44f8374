package com.privovio.momdadstory

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.reflect.TypeToken
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.request.AccessToken
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.profile.service.ProfileWeb
import com.privovio.backend2.profile.service.api.mutationmyusergraphqlinfo.MutationData
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.view.base.LoginLibraryMainActivity
import com.privovio.momdadstory.extensions.isLogin
import com.privovio.momdadstory.views.TermsOfServiceActivity
import com.privovio.momdadstory.views.main.MainActivity
import com.privovio.momdadstory.views.profile.AccountSettingActivity
import com.privovio.momdadstory.views.profile.ChosenInterestAdapter
import com.privovio.momdadstory.views.profile.InterestManagementActivity
import com.privovio.momdadstory.views.profile.SettingInterestCategoryAdapter
import com.privovio.momdadstory.network.AudibleStoryRemoteSource
import androidx.recyclerview.widget.RecyclerView
import com.privovio.momdadstory.views.profile.EditNameDialogFragment
import com.privovio.momdadstory.views.profile.ProfileFragment
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
class ProfileJobsTest : KoinComponent {

    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    @Before
    fun setUp() {
        StandInServer.start()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun profileLoggedOutLogsInAndShowsTheMember() {
        val main = profileTab()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.log_in_immediately_materialButton).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.name_textView).visibility)
        val avatar = main.findViewById<ImageView>(R.id.avatar_shapeImageView)

        main.findViewById<View>(R.id.log_in_immediately_materialButton).performClick()
        val loginIntent = started(LoginLibraryMainActivity::class.java)
        val login = Robolectric.buildActivity(LoginLibraryMainActivity::class.java, loginIntent).setup().get()
        login.findViewById<EditText>(R.id.login_account_editText).setText("0912345678")
        login.findViewById<EditText>(R.id.login_password_editText).setText("story1001")
        login.findViewById<View>(R.id.login_request_button).performClick()
        await { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)

        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, null)
        // m1001.png, the member's photo in the stand-in, is one colour: #9c6ade
        await { (avatar.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0) == 0xff9c6ade.toInt() }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.name_textView).visibility)
        assertEquals("小安媽媽", main.findViewById<TextView>(R.id.name_textView).text.toString())
    }

    @Test
    fun changingTheNicknameSendsItAndShowsIt() {
        logIn("profile-1002", "1002")
        val main = profileTab()
        main.findViewById<View>(R.id.modify_nickname_and_avatar_textView).performClick()
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = main.supportFragmentManager.findFragmentByTag(EditNameDialogFragment::class.java.simpleName) as EditNameDialogFragment
        val field = dialog.requireView().findViewById<EditText>(R.id.edit_name_editText)
        val confirm = dialog.requireView().findViewById<View>(R.id.confirm_textView)

        field.setText("  ")
        confirm.performClick()
        idleFor(300)
        assertTrue(dialog.isAdded)
        assertTrue(ShadowDialog.getLatestDialog() !is AlertDialog || !ShadowDialog.getLatestDialog().isShowing)

        field.setText("新名字")
        confirm.performClick()
        await { main.findViewById<TextView>(R.id.name_textView).text.toString() == "新名字" }
        await { !dialog.isAdded }
        assertEquals("新名字", currentNickname())
    }

    @Test
    fun interestManagementTogglesACategoryAndListsTheChosenOnes() {
        logIn("profile-5807583", "5807583")
        profileTab().findViewById<View>(R.id.interest_management_textView).performClick()
        val activity = Robolectric.buildActivity(InterestManagementActivity::class.java, started(InterestManagementActivity::class.java)).setup().get()
        activity.findViewById<View>(R.id.setting_materialButton).performClick()
        val categories = activity.findViewById<RecyclerView>(R.id.category_recyclerView)
        await { categories.findViewHolderForAdapterPosition(0) != null }
        val adapter = categories.adapter as SettingInterestCategoryAdapter
        val first = adapter.currentList[0]
        categories.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        await { adapter.currentList[0].isLiked != first.isLiked }
        val chosen = activity.findViewById<RecyclerView>(R.id.interest_recyclerView).adapter as ChosenInterestAdapter
        assertEquals(!first.isLiked, chosen.currentList.any { it.title == first.title })

        val stored = runBlocking { get<AudibleStoryRemoteSource>().getCategories() }.getOrThrow().get_categories!!
        assertEquals(!first.isLiked, stored.first { it!!.title == first.title }!!.is_liked)
    }

    @Test
    fun accountSettingShowsTheAccountAndLogsOut() {
        logIn("profile-logout", "1001")
        get<LoginLibrarySharedPreferenceManager>().showAccount = "0912345678"
        val main = profileTab()
        main.findViewById<View>(R.id.account_setting_textView).performClick()
        val intent = started(AccountSettingActivity::class.java)
        val setting = Robolectric.buildActivity(AccountSettingActivity::class.java, intent).setup().get()
        assertEquals("0912345678", setting.findViewById<TextView>(R.id.account_textView).text.toString())

        setting.findViewById<View>(R.id.logout_materialButton).performClick()
        assertTrue(setting.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(setting).resultCode)
        assertTrue(!get<LoginLibrarySharedPreferenceManager>().isLogin)
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.log_in_immediately_materialButton).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.account_setting_textView).visibility)
    }

    @Test
    fun aboutUsRowsRateCopyShareAndShowTheTerms() {
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${app.packageName}"))
        shadowOf(app.packageManager).addResolveInfoForIntent(store, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store"; name = "store.Details" }
        })
        val main = profileTab()
        main.findViewById<View>(R.id.encourage_us_textView).performClick()
        assertEquals(store.data, shadowOf(app).nextStartedActivity.data)

        main.findViewById<View>(R.id.customer_service_mail_textView).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(app.getString(R.string.customer_service_email), clipboard.primaryClip!!.getItemAt(0).text.toString())

        main.findViewById<View>(R.id.share_to_friend_textView).performClick()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.text_share_app_to_friend_body), share.getStringExtra(Intent.EXTRA_TEXT))

        main.findViewById<View>(R.id.terms_of_service_textView).performClick()
        val terms = Robolectric.buildActivity(TermsOfServiceActivity::class.java, started(TermsOfServiceActivity::class.java)).setup().get()
        assertEquals("https://www.app-terms.example/member/privacy.aspx",
            shadowOf(terms.findViewById<WebView>(R.id.terms_of_service_webView)).lastLoadedUrl)
    }

    private fun logIn(token: String, memberId: String) {
        StandInServer.addToken(token, memberId)
        get<LoginLibrarySharedPreferenceManager>().apply {
            nowLoginType = LoginType.CELLPHONE
            accessToken = token
        }
        get<Setting>(BACKEND2_SETTING).accessToken = AccessToken(token)
    }

    private fun currentNickname() = runBlocking {
        get<ProfileWeb>().mutationMyUserGraphQlInfo<Map<String, String>>(
            MutationData.Builder().build(), object : TypeToken<Map<String, String>>() {}.type
        )
    }.getOrThrow()["nickname"]

    private fun profileTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_item_profile
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ProfileFragment::class.java, main.supportFragmentManager.findFragmentByTag("current_fragment")!!.javaClass)
        shadowOf(app).clearNextStartedActivities()
        return main
    }

    private fun started(type: Class<*>): Intent {
        var started: Intent? = null
        await { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        assertEquals(type.name, started!!.component!!.className)
        return started!!
    }

    private fun idleFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }
}
