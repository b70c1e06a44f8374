package com.privovio.remoteconfig_library.model

import com.privovio.remoteconfig_library.model.config.AppConfig

/**
 * The values of one fetch.
 */
data class RemoteConfig(val appConfig: AppConfig)
