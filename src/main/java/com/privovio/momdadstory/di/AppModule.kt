/*
 * Registers app-wide Koin singletons: a poller built with the backend setting, the identity
 * provider, a one-hour interval and a callback that fires a new TokenRefreshing with no-op
 * callbacks, and a Mixpanel client keyed by a string resource.
 */
package com.privovio.momdadstory.di

import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.loginlibrary.module.IsLatestPolling
import com.privovio.loginlibrary.module.TokenRefreshing
import com.privovio.momdadstory.R
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val appModule = module {
    single {
        IsLatestPolling(
            context = androidContext(),
            setting = get(BACKEND2_SETTING),
            identityProvider = get(),
            intervalForHours = 1L,
            refreshTokenFun = { TokenRefreshing(androidContext(), false, {}, { _, _ -> }).fire() }
        )
    }

    single {
        MixpanelAPI.getInstance(androidContext(), androidContext().getString(R.string.mixpanel_token))
    }
}
