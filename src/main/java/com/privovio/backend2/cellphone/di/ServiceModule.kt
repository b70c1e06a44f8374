/*
 * Binds the cellphone Retrofit service, created from the shared Retrofit, and its web wrapper. The
 * wrapper gets the shared Gson and that service, and keeps its default dispatcher.
 */
package com.privovio.backend2.cellphone.di

import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import com.privovio.backend2.cellphone.service.CellphoneService
import com.privovio.backend2.cellphone.service.CellphoneWeb
import com.privovio.backend2.cellphone.service.CellphoneWebImpl
import org.koin.dsl.module
import retrofit2.Retrofit

val cellphoneServiceModule = module {
    single<CellphoneService> { get<Retrofit>(BACKEND2_RETROFIT).create(CellphoneService::class.java) }
    single<CellphoneWeb> { CellphoneWebImpl(gson = get(BACKEND2_GSON), service = get()) }
}
