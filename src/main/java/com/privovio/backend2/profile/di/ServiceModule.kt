/*
 * Binds the profile Retrofit service from the shared Retrofit, together with its web wrapper. The
 * wrapper gets the shared Setting for the access token, the shared Gson for parsing, and that
 * service.
 */
package com.privovio.backend2.profile.di

import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.profile.service.ProfileService
import com.privovio.backend2.profile.service.ProfileWeb
import com.privovio.backend2.profile.service.ProfileWebImpl
import org.koin.dsl.module
import retrofit2.Retrofit

val profileServiceModule = module {
    single<ProfileService> { get<Retrofit>(BACKEND2_RETROFIT).create(ProfileService::class.java) }
    single<ProfileWeb> {
        ProfileWebImpl(setting = get(BACKEND2_SETTING), gson = get(BACKEND2_GSON), service = get())
    }
}
