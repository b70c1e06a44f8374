package com.privovio.remoteconfig_library

import com.privovio.remoteconfig_library.model.RemoteConfig
import com.privovio.remoteconfig_library.model.config.AppConfig

/**
 * Remote config of the app: fetch and activate the newest values, or read the values held now
 * (the last activated ones, else the defaults).
 */
interface IRemoteConfig {

    /**
     * Reports failure as a failed Result instead of throwing.
     */
    suspend fun updateAppConfig(setting: RemoteConfigSettingImpl): Result<RemoteConfig>

    /**
     * Reads held values only and never fetches.
     */
    fun getAppConfig(): AppConfig
}
