/*
 * Drives the profile tab of MainActivity and the screens it opens under Robolectric against
 * StandInServer: login, nickname and photo changes, refused permissions, interests, account logout
 * and the about-us rows, plus one check that a screen event reaches three analytics SDKs. Each
 * test builds MainActivity through profileTab, clicks views, hands results of activities
 * Robolectric never runs back with receiveResult and waits on await conditions. Server state is
 * read back through ProfileWeb or AudibleStoryRemoteSource from Koin to confirm what a screen
 * sent, not only what it shows. setUp starts StandInServer before each test and tearDown stops
 * Koin after it.
 */
package com.privovio.momdadstory

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.reflect.TypeToken
import com.privovio.backend2.profile.service.ProfileWeb
import com.privovio.backend2.profile.service.api.mutationmyusergraphqlinfo.MutationData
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
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/**
 * KoinComponent gives the tests get() on the app's own Koin context.
 */
@RunWith(AndroidJUnit4::class)
class ProfileJobsTest : KoinComponent {

    /**
     * Robolectric's application; its shadow grants permissions, records started activities and
     * backs the content resolver used by picture.
     */
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    @Before
    fun setUp() {
        // Runs before each test, ahead of logIn and of any screen's network call.
        StandInServer.start()
    }

    @After
    fun tearDown() {
        // The application starts Koin again in the next test, which needs no running context left
        // over.
        stopKoin()
    }

    @Test
    fun profileLoggedOutLogsInAndShowsTheMember() {
        // No logIn here, so the tab starts logged out, with the login button shown and the name
        // hidden.
        val main = profileTab()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.log_in_immediately_materialButton).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.name_textView).visibility)
        val avatar = main.findViewById<ImageView>(R.id.avatar_shapeImageView)

        main.findViewById<View>(R.id.log_in_immediately_materialButton).performClick()
        // The login intent is recorded but not run, so LoginLibraryMainActivity is built from it
        // and driven through its own fields.
        val loginIntent = started(LoginLibraryMainActivity::class.java)
        val login = Robolectric.buildActivity(LoginLibraryMainActivity::class.java, loginIntent).setup().get()
        login.findViewById<EditText>(R.id.login_account_editText).setText("0912345678")
        login.findViewById<EditText>(R.id.login_password_editText).setText("story1001")
        // The account and password must match a member StandInServer knows.
        login.findViewById<View>(R.id.login_request_button).performClick()
        // A successful login finishes the login activity.
        await { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)

        // RESULT_OK with no data goes back to MainActivity, which is what makes the profile tab
        // load the member.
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
        // Item 0 of the modify dialog is the nickname; item 1 leads on to the photo source, as in
        // changePhotoFrom.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)
        // Idles so the name dialog fragment is added before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = main.supportFragmentManager.findFragmentByTag(EditNameDialogFragment::class.java.simpleName) as EditNameDialogFragment
        val field = dialog.requireView().findViewById<EditText>(R.id.edit_name_editText)
        val confirm = dialog.requireView().findViewById<View>(R.id.confirm_textView)

        field.setText("  ")
        confirm.performClick()
        // A fixed wait, because the expected outcome is that nothing changes.
        idleFor(300)
        assertTrue(dialog.isAdded)
        // The latest dialog may still be the dismissed menu, so this passes if it is not a
        // framework AlertDialog or is no longer showing.
        assertTrue(ShadowDialog.getLatestDialog() !is AlertDialog || !ShadowDialog.getLatestDialog().isShowing)

        field.setText("新名字")
        confirm.performClick()
        // The name on screen first, then the dialog closing, as two separate waits.
        await { main.findViewById<TextView>(R.id.name_textView).text.toString() == "新名字" }
        await { !dialog.isAdded }
        // Reads the member back from the server to confirm the name was sent.
        assertEquals("新名字", currentProfile()["nickname"])
    }

    @Test
    fun changingThePhotoUploadsTheGalleryOrCameraPictureAndShowsIt() {
        logIn("profile-photo", "1002")
        val main = profileTab()
        val avatar = main.findViewById<ImageView>(R.id.avatar_shapeImageView)
        // With read storage already granted, the album path starts the pick intent at once, with
        // no permission request to answer.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        changePhotoFrom(main, 1)
        val pick = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, pick.action)
        // Any content Uri works; picture makes the resolver answer this one with a one-colour
        // bitmap.
        val picked = Uri.parse("content://media/external/images/media/7")
        picture(picked, 0xffc62828)
        // The Uri returns as the result's data, as a gallery would send it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picked))
        await { shows(avatar, 0xffc62828) }

        changePhotoFrom(main, 0)
        // Camera permission was never granted, so this path asks first and answerPermissions
        // grants it.
        answerPermissions(main, PackageManager.PERMISSION_GRANTED)
        val capture = shadowOf(app).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The camera writes to the Uri MainActivity put under EXTRA_OUTPUT, so the picture is
        // registered there and the result carries no data.
        picture(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!, 0xff1565c0)
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null)
        await { shows(avatar, 0xff1565c0) }
        // The uploaded image is stored under a name ending in .jpg, although both source pictures
        // are PNG.
        assertTrue(currentProfile()["image"]!!.endsWith(".jpg"))
    }

    @Test
    fun aRefusedPermissionAsksNothingFurther() {
        logIn("profile-photo", "1002")
        val main = profileTab()
        // Camera is item 0 and album item 1; neither permission is granted beforehand, so each
        // path must ask.
        for ((item, permission) in listOf(0 to Manifest.permission.CAMERA, 1 to Manifest.permission.READ_EXTERNAL_STORAGE)) {
            changePhotoFrom(main, item)
            val asked = answerPermissions(main, PackageManager.PERMISSION_DENIED)
            // The request must name the permission its path needs.
            assertTrue(permission in asked.requestedPermissions)
            // Same request object as before the answer, so the denial must not lead to a second
            // request.
            assertSame(asked, shadowOf(main).lastRequestedPermission)
            // answerPermissions already took the permission dialog's intent off the queue, so any
            // further entry would mean the camera or album was opened anyway.
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }

    /** The app with the manifest's install-time permissions, which Robolectric doesn't grant. */
    class InstalledApp : MyApplication() {
        override fun onCreate() {
            // Must precede super.onCreate, since the grants would come too late for checks made
            // while the app starts.
            shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
            super.onCreate()
        }
    }

    /** Firebase checks its network permissions once, as the app starts, and all three SDKs keep process-wide state: an app and sandbox of its own. */
    @Test
    @Config(application = InstalledApp::class, instrumentedPackages = ["com.privovio.momdadstory.helper"])
    fun aScreensEventReachesFirebaseFlurryAndMixpanelWithItsParameters() {
        // Guarded by synchronized because the listener may be called off the main thread while
        // await reads the list.
        val firebase = mutableListOf<Pair<String, Bundle>>()
        // Registered before MainActivity exists, so no event sent while it starts is missed.
        AppMeasurementSdk.getInstance(app).registerOnMeasurementEventListener { _, name, params, _ -> synchronized(firebase) { firebase += name to params } }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val newest = main.findViewById<RecyclerView>(R.id.the_newest_story_recyclerView)
        // The newest-stories list's first row must be laid out before it can be clicked.
        await { newest.findViewHolderForAdapterPosition(0) != null }
        newest.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // storypage_all, storypage_from=home_new

        // Matches the event by name and by the storypage_from value inside its Bundle.
        await { synchronized(firebase) { firebase.any { it.first == "storypage_all" && it.second.getString("storypage_from") == "home_new" } } }
        // Flurry's queue of frames to send, names and values in Base64
        val frames = File(app.filesDir, ".fstreaming/fInProgress/currentFile")
        // The JVM's java.util.Base64 with padding, so the encoded text matches what the frames
        // file holds character for character.
        val b64 = { text: String -> Base64.getEncoder().encodeToString(text.toByteArray()) }
        // Looks for the encoded name field and the encoded key-value pair as they appear in the
        // file's JSON text.
        await { frames.exists() && frames.readText().let { "\"fl.event.name\":\"${b64("storypage_all")}\"" in it && "\"${b64("storypage_from")}\":\"${b64("home_new")}\"" in it } }
        // mixpanelQueue answers an empty list until Mixpanel's database and table exist, so this
        // condition just reads false until then.
        await { mixpanelQueue().any { it.getString("event") == "storypage_all" && it.getJSONObject("properties").optString("storypage_from") == "home_new" } }
    }

    @Test
    fun interestManagementTogglesACategoryAndListsTheChosenOnes() {
        logIn("profile-5807583", "5807583")
        profileTab().findViewById<View>(R.id.interest_management_textView).performClick()
        // The management screen is built from the intent the profile row started.
        val activity = Robolectric.buildActivity(InterestManagementActivity::class.java, started(InterestManagementActivity::class.java)).setup().get()
        // The setting button shows the category list.
        activity.findViewById<View>(R.id.setting_materialButton).performClick()
        val categories = activity.findViewById<RecyclerView>(R.id.category_recyclerView)
        await { categories.findViewHolderForAdapterPosition(0) != null }
        val adapter = categories.adapter as SettingInterestCategoryAdapter
        // The first category is kept from before the click, so the await compares its old isLiked
        // with the item now at position 0.
        val first = adapter.currentList[0]
        categories.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        await { adapter.currentList[0].isLiked != first.isLiked }
        val chosen = activity.findViewById<RecyclerView>(R.id.interest_recyclerView).adapter as ChosenInterestAdapter
        // The chosen list holds this title exactly when the category is now liked.
        assertEquals(!first.isLiked, chosen.currentList.any { it.title == first.title })

        // Reads the categories back from the server to confirm the toggle was stored.
        val stored = runBlocking { get<AudibleStoryRemoteSource>().getCategories() }.getOrThrow().get_categories!!
        assertEquals(!first.isLiked, stored.first { it!!.title == first.title }!!.is_liked)
    }

    @Test
    fun accountSettingShowsTheAccountAndLogsOut() {
        logIn("profile-logout", "1001")
        // The account text the setting screen is expected to display.
        get<LoginLibrarySharedPreferenceManager>().showAccount = "0912345678"
        val main = profileTab()
        main.findViewById<View>(R.id.account_setting_textView).performClick()
        val intent = started(AccountSettingActivity::class.java)
        val setting = Robolectric.buildActivity(AccountSettingActivity::class.java, intent).setup().get()
        assertEquals("0912345678", setting.findViewById<TextView>(R.id.account_textView).text.toString())

        setting.findViewById<View>(R.id.logout_materialButton).performClick()
        // Logout finishes the setting screen with RESULT_OK and clears the login state before
        // MainActivity hears of it.
        assertTrue(setting.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(setting).resultCode)
        assertTrue(!get<LoginLibrarySharedPreferenceManager>().isLogin)
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null)
        // Idles so the profile tab redraws in its logged-out form after the result arrives.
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
        // Only the Uri is compared, not the target activity.
        assertEquals(store.data, shadowOf(app).nextStartedActivity.data)

        main.findViewById<View>(R.id.customer_service_mail_textView).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles after the positive button so the copy to the clipboard has run.
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(app.getString(R.string.customer_service_email), clipboard.primaryClip!!.getItemAt(0).text.toString())

        main.findViewById<View>(R.id.share_to_friend_textView).performClick()
        val chooser = shadowOf(app).nextStartedActivity
        // Share goes through a chooser; the intent actually sent is its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.text_share_app_to_friend_body), share.getStringExtra(Intent.EXTRA_TEXT))

        main.findViewById<View>(R.id.terms_of_service_textView).performClick()
        val terms = Robolectric.buildActivity(TermsOfServiceActivity::class.java, started(TermsOfServiceActivity::class.java)).setup().get()
        assertEquals("https://www.app-terms.example/member/privacy.aspx",
            shadowOf(terms.findViewById<WebView>(R.id.terms_of_service_webView)).lastLoadedUrl)
        // The terms WebView must never load mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, terms.findViewById<WebView>(R.id.terms_of_service_webView).settings.mixedContentMode)
    }

    /**
     * Sends a MutationData built with no fields set and parses the server's answer for the current
     * member as a string map; the tests read its nickname and image from it.
     */
    private fun currentProfile() = runBlocking {
        get<ProfileWeb>().mutationMyUserGraphQlInfo<Map<String, String>>(
            MutationData.Builder().build(), object : TypeToken<Map<String, String>>() {}.type
        )
    }.getOrThrow()

    /** "modify nickname/avatar", "change photo", then the camera (0) or the album (1). */
    private fun changePhotoFrom(main: MainActivity, source: Int) {
        main.findViewById<View>(R.id.modify_nickname_and_avatar_textView).performClick()
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(1)
        // Each idle lets the previous click open the next dialog before it is read as the latest
        // one.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(source)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Answers the permission request the activity started, as its dialog does. */
    private fun answerPermissions(main: MainActivity, result: Int): ShadowActivity.PermissionsRequest {
        // The last permission request recorded; Robolectric also queued the intent that would show
        // the system dialog.
        val asked = shadowOf(main).lastRequestedPermission
        // Answers that queued intent with the extras a permission result uses: the names asked and
        // one result per name, so two names give two GRANTED or two DENIED.
        shadowOf(main).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(asked.requestedPermissions.size) { result }))
        shadowOf(Looper.getMainLooper()).idle()
        return asked
    }

    /** The content resolver answers [uri] with a picture of one colour. */
    private fun picture(uri: Uri, colour: Long) = shadowOf(app.contentResolver).registerInputStreamSupplier(uri) {
        // An 8×8 ARGB_8888 bitmap filled with the colour; toInt keeps the low 32 bits, so the 0xff
        // alpha stays opaque.
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(colour.toInt()) }
        // PNG is lossless and ignores the quality of 100, so the bytes decode back to the exact
        // colour.
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray().inputStream()
    }

    /** The avatar shows [colour], give or take the upload's JPEG rounding. */
    private fun shows(avatar: ImageView, colour: Long) = (avatar.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0)?.let { pixel ->
        listOf(0, 8, 16).all { Math.abs((pixel shr it and 0xff) - (colour.toInt() shr it and 0xff)) <= 3 }
    } ?: false

    /** Mixpanel's queue of events to send. */
    private fun mixpanelQueue() = runCatching {
        // Opened read-only; opening or querying fails until Mixpanel has created the database and
        // its events table, and runCatching turns that failure into an empty list.
        SQLiteDatabase.openDatabase(app.getDatabasePath("mixpanel").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT data FROM events", null).use { rows -> generateSequence { if (rows.moveToNext()) JSONObject(rows.getString(0)) else null }.toList() }
        }
    }.getOrDefault(emptyList())

    /**
     * The same steps as the forum tab's, for the profile item and ProfileFragment; clearing
     * started activities drops what MainActivity launched while starting, so later reads see only
     * launches caused by the test's clicks.
     */
    private fun profileTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_item_profile
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ProfileFragment::class.java, main.supportFragmentManager.findFragmentByTag("current_fragment")!!.javaClass)
        shadowOf(app).clearNextStartedActivities()
        return main
    }
}
