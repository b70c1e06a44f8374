/*
 * Registers activity networking singletons with Koin: ActivityService generated by the
 * BACKEND2_RETROFIT instance, and ActivityWebImpl built from the qualified setting and Gson plus
 * that service.
 */
package com.privovio.backend2.activity.di

import com.privovio.backend2.activity.service.ActivityService
import com.privovio.backend2.activity.service.ActivityWeb
import com.privovio.backend2.activity.service.ActivityWebImpl
import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.google.gson.Gson
import org.koin.dsl.module
import retrofit2.Retrofit

val activityServiceModule = module {

    single<ActivityService> { get<Retrofit>(BACKEND2_RETROFIT).create(ActivityService::class.java) }

    single<ActivityWeb> {
        ActivityWebImpl(
            setting = get<Setting>(BACKEND2_SETTING),
            gson = get<Gson>(BACKEND2_GSON),
            service = get()
        )
    }
}
