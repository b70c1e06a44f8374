package com.privovio.momdadstory

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.request.AccessToken
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.momdadstory.models.audio.MyAudioPlayer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Runs the main looper, 20 ms at a time, until [condition] holds; fails after 15 s. */
internal fun await(condition: () -> Boolean) {
    // The limit is wall-clock time, not looper time, so a condition that never holds fails after
    // 15 s instead of hanging.
    val end = System.currentTimeMillis() + 15_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Moving the looper's clock on runs delayed tasks; the sleep gives other threads real time
        // to post their answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/** Runs the main looper for [millis] of real time, so answers from other threads arrive. */
internal fun idleFor(millis: Long) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/** The next activity the app starts, which must be [type]. */
internal fun started(type: Class<*>): Intent {
    var started: Intent? = null
    // nextStartedActivity removes the intent it returns, so it is kept the moment it appears.
    await { shadowOf(ApplicationProvider.getApplicationContext<MyApplication>()).nextStartedActivity?.also { started = it } != null }
    assertEquals(type.name, started!!.component!!.className)
    return started!!
}

/**
 * Null while the row at that position is not laid out.
 */
internal fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)?.itemView

/** Signs [memberId] in with [token] as a login does: the stand-in, the login library, backend2 and the member cache. */
internal fun KoinComponent.logIn(token: String, memberId: String) {
    StandInServer.addToken(token, memberId)
    get<LoginLibrarySharedPreferenceManager>().apply {
        nowLoginType = LoginType.CELLPHONE
        accessToken = token
    }
    get<Setting>(BACKEND2_SETTING).accessToken = AccessToken(token)
    // memberId must be digits; toInt throws otherwise.
    get<MemberProfileCache>().update(MemberProfileCache.Update.Login(memberId.toInt()))
}

/**
 * Pauses the app's one ExoPlayer and lets its answers reach the main looper, which Robolectric
 * empties between tests: a lost answer would leave the player deaf for the tests after.
 */
internal fun settlePlayer() {
    MyAudioPlayer.pause()
    idleFor(600)
}
