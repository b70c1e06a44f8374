/*
 * Checks that RemoteConfigImpl reads the app status code and announcement from
 * FirebaseRemoteConfig into an AppStatus. It also checks that AppStatus.create gives one subtype
 * per code from 0 to 4.
 */
package com.privovio.remoteconfig_library

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.privovio.remoteconfig_library.model.config.AppStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class RemoteConfigTest {

    @Test
    fun updateAppConfigGivesTheHeldValues() {
        val firebase = FirebaseRemoteConfig.getInstance()
        val remoteConfig = RemoteConfigImpl(ApplicationProvider.getApplicationContext(), firebase)
        // The defaults are set after RemoteConfigImpl is built, so the values must be read when
        // updateAppConfig runs. Code 3 is expected to give IsInMaintain, matching index 3 in the
        // second test.
        firebase.setDefaultsAsync(mapOf(
            RemoteConfigImpl.KEY_APP_STATUS_CODE to 3L,
            RemoteConfigImpl.KEY_APP_STATUS_ANNOUNCEMENT to "closed till noon"
        ))

        val status = runBlocking { remoteConfig.updateAppConfig(RemoteConfigSettingImpl(4, 900L)) }
            .getOrThrow().appConfig.appStatus

        assertTrue(status is AppStatus.IsInMaintain)
        assertEquals("closed till noon", status.announcement)
    }

    @Test
    fun createGivesEachStatusFromItsCode() {
        val statuses = listOf(
            AppStatus.CanUse::class, AppStatus.SuggestUpdate::class, AppStatus.NeedUpdate::class,
            AppStatus.IsInMaintain::class, AppStatus.IsUnderReview::class
        )
        // The list's index is the code, so 0 gives CanUse and 4 gives IsUnderReview. Each status
        // must keep the code and announcement it was created with.
        statuses.forEachIndexed { code, type ->
            val status = AppStatus.create(code, "note $code")
            assertEquals(type, status::class)
            assertEquals(code, status.code)
            assertEquals("note $code", status.announcement)
        }
    }
}
