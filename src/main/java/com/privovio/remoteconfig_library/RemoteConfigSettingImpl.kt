package com.privovio.remoteconfig_library

/**
 * How long a fetch may take, and how long fetched values are used before a new fetch is made.
 */
class RemoteConfigSettingImpl(
    val fetchTimeoutInSeconds: Long,
    val minimumFetchIntervalInSeconds: Long
)
