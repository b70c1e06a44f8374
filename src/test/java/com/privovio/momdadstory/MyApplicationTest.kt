/*
 * Checks that starting MyApplication under Robolectric starts Koin with a backend setting filled
 * from the app's resources and with bindings that resolve across its whole module list. The test
 * reads everything through get(), and tearDown stops Koin so the next test's application can start
 * it again.
 */
package com.privovio.momdadstory

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Platform
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.identityprovider.service.IdentityProviderWeb
import com.privovio.backend2.profile.service.ProfileWeb
import com.privovio.loginlibrary.module.IsLatestPolling
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.momdadstory.network.AudibleStoryRemoteSource
import com.privovio.momdadstory.network.ForumRemoteSource
import com.privovio.remoteconfig_library.IRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.koin.core.get

@RunWith(AndroidJUnit4::class)
class MyApplicationTest : KoinComponent {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun startsKoinWithItsWholeListAndFillsTheBackendSetting() {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()

        // The setting is bound under the BACKEND2_SETTING qualifier, so it is fetched by that name
        // rather than by type alone.
        val setting: Setting = get(BACKEND2_SETTING)
        assertEquals(app.resources.getInteger(R.integer.appId), setting.appId)
        assertEquals(app.getString(R.string.app_client_id), setting.clientId)
        assertEquals(Platform.Android, setting.platform)
        // One binding from each part of the list resolves: network, services, config, app, login library, backend2.
        get<AudibleStoryRemoteSource>()
        // A missing binding or dependency makes get() throw, which is what fails the test; the
        // returned objects are not used.
        get<ForumRemoteSource>()
        get<IRemoteConfig>()
        get<IsLatestPolling>()
        get<MemberProfileCache>()
        get<IdentityProviderWeb>()
        get<ProfileWeb>()
    }
}
