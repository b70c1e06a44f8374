/*
 * Koin module that provides two singletons: a Retrofit-generated VirtualAssetsService, and a
 * VirtualAssetsWebImpl bound as VirtualAssetsWeb that is built from that service plus the
 * qualified setting and Gson instances.
 */
package com.privovio.backend2.virtualassets.di

import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.virtualassets.service.VirtualAssetsService
import com.privovio.backend2.virtualassets.service.VirtualAssetsWeb
import com.privovio.backend2.virtualassets.service.VirtualAssetsWebImpl
import org.koin.dsl.module
import retrofit2.Retrofit

val virtualAssetsServiceModule = module {
    single<VirtualAssetsService> {
        get<Retrofit>(BACKEND2_RETROFIT).create(VirtualAssetsService::class.java)
    }
    single<VirtualAssetsWeb> {
        // The unqualified get() for service resolves to the VirtualAssetsService singleton
        // declared above.
        VirtualAssetsWebImpl(
            setting = get(BACKEND2_SETTING),
            gson = get(BACKEND2_GSON),
            service = get()
        )
    }
}
