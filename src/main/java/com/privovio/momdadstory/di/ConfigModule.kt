/*
 * Binds IRemoteConfig in Koin to one shared RemoteConfigImpl, built from the application context
 * and the default FirebaseRemoteConfig instance when it is first requested.
 */
package com.privovio.momdadstory.di

import com.privovio.remoteconfig_library.IRemoteConfig
import com.privovio.remoteconfig_library.RemoteConfigImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * Remote config 設定
 */
val configModule = module {
    single<IRemoteConfig> {
        RemoteConfigImpl(
            context = androidApplication(),
            firebase = FirebaseRemoteConfig.getInstance()
        )
    }
}
