/*
 * Drives the app's first launch through Robolectric and saves a PNG of each screen it reaches. The
 * test starts StandInServer and launches SplashActivity with a launcher intent. From there, follow
 * picks up the intent the current screen started, checks its class and builds that activity, so
 * every step depends on the previous screen having called startActivity. Koin's global context
 * outlives a single test, so tearDown stops it.
 */
package com.privovio.momdadstory

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.privovio.momdadstory.views.main.MainActivity
import com.privovio.momdadstory.views.splash.OnBoardingActivity
import com.privovio.momdadstory.views.splash.SplashActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer

/**
 * The app's start, as a person sees it: the stand-in server runs, SplashActivity is launched as
 * the launcher does, and each screen it routes through is written to target/screenshots/.
 * Run it with: mvn -B test -Dtest=StartExample
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {

    /**
     * Typed as MyApplication: it sets the launcher intent's target, and its shadow records the
     * activities the app starts.
     */
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun start() {
        StandInServer.start()
        // Gives SplashActivity the same action and category the home screen would send.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        screenshot(splash, "1-splash")
        val onBoarding = follow(OnBoardingActivity::class.java)
        screenshot(onBoarding, "2-on-boarding")

        onBoarding.findViewById<View>(R.id.do_not_log_in_textView).performClick()
        val main = follow(MainActivity::class.java)
        // The Elvis operator binds before the comparison, so a missing list or adapter counts as
        // 0. The screenshot therefore waits until at least one story has loaded.
        await { main.findViewById<RecyclerView>(R.id.the_newest_story_recyclerView)?.adapter?.itemCount ?: 0 > 0 }
        screenshot(main, "3-main-home")
    }

    /** Launches the activity the last screen started, which must be of [type]. */
    private fun <T : Activity> follow(type: Class<T>): T {
        var started: Intent? = null
        // nextStartedActivity removes the intent from the shadow's queue, so each call consumes
        // one start.
        await { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        assertEquals(type.name, started!!.component!!.className)
        // Building from the started intent passes its extras on to the new activity.
        return Robolectric.buildActivity(type, started).setup().get()
    }

    /**
     * This private member wins over the package-level await. It runs only the looper tasks due
     * now, with idle(), rather than advancing the clock, and gives other threads 20 ms between
     * polls.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun screenshot(activity: Activity, name: String) {
        // Runs any pending layout and draw tasks first, so the window has its real size and
        // content.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        // createBitmap rejects a zero width or height, so a view not yet laid out still gives a
        // 1×1 image.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and mkdirs creates the folder on the
        // first run.
        val file = File("target/screenshots/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
