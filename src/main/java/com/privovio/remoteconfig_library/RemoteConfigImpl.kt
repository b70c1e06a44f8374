/*
 * Wraps a FirebaseRemoteConfig. Construction registers defaults, and updateAppConfig applies the
 * given settings before fetchAndActivate. It then rereads through getAppConfig, so the
 * RemoteConfig it returns matches what later getAppConfig calls see.
 */
package com.privovio.remoteconfig_library

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.privovio.remoteconfig_library.model.RemoteConfig
import com.privovio.remoteconfig_library.model.config.AppConfig
import com.privovio.remoteconfig_library.model.config.AppStatus
import kotlinx.coroutines.tasks.await

/**
 * Firebase Remote Config. Until a fetch succeeds, the defaults set here decide the status: the
 * app can be used.
 */
class RemoteConfigImpl(
    context: Context,
    private val firebase: FirebaseRemoteConfig
) : IRemoteConfig {

    companion object {
        const val KEY_APP_STATUS_CODE = "app_status_code"
        const val KEY_APP_STATUS_ANNOUNCEMENT = "app_status_announcement"
    }

    init {
        // The defaults are status code 0, which is CanUse's code, and an empty announcement.
        firebase.setDefaultsAsync(
            mapOf(KEY_APP_STATUS_CODE to AppStatus.CanUse("").code, KEY_APP_STATUS_ANNOUNCEMENT to "")
        )
    }

    override suspend fun updateAppConfig(setting: RemoteConfigSettingImpl): Result<RemoteConfig> = runCatching {
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setFetchTimeoutInSeconds(setting.fetchTimeoutInSeconds)
            .setMinimumFetchIntervalInSeconds(setting.minimumFetchIntervalInSeconds)
            .build()
        // The settings are awaited first so the fetch uses the new timeout and interval. A failure
        // of either task ends up as Result.failure through runCatching.
        firebase.setConfigSettingsAsync(settings).await()
        firebase.fetchAndActivate().await()
        // This runs after activation, so the result carries the values just activated. Within the
        // minimum fetch interval, Firebase serves its cached values instead of fetching.
        RemoteConfig(getAppConfig())
    }

    /**
     * getLong is narrowed with toInt, and AppStatus.create turns any code outside 1 to 4 into
     * CanUse.
     */
    override fun getAppConfig(): AppConfig = AppConfig(
        AppStatus.create(
            firebase.getLong(KEY_APP_STATUS_CODE).toInt(),
            firebase.getString(KEY_APP_STATUS_ANNOUNCEMENT)
        )
    )
}
