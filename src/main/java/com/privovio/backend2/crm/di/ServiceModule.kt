/*
 * Registers the CRM pieces with Koin: a CrmService built by the shared Retrofit instance, and a
 * CrmWeb that wraps it with the shared setting and Gson.
 */
package com.privovio.backend2.crm.di

import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.crm.service.CrmService
import com.privovio.backend2.crm.service.CrmWeb
import com.privovio.backend2.crm.service.CrmWebImpl
import org.koin.dsl.module
import retrofit2.Retrofit

val crmServiceModule = module {
    // Not created at startup, only on first lookup.
    single<CrmService>(createdAtStart = false) {
        val retrofit: Retrofit = get(BACKEND2_RETROFIT)
        retrofit.create(CrmService::class.java)
    }

    single<CrmWeb> {
        CrmWebImpl(setting = get(BACKEND2_SETTING), gson = get(BACKEND2_GSON), service = get())
    }
}
