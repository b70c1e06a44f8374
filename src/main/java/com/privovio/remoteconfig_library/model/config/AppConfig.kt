/*
 * Wraps the single remote config value read so far: the app status.
 */
package com.privovio.remoteconfig_library.model.config

data class AppConfig(val appStatus: AppStatus)
