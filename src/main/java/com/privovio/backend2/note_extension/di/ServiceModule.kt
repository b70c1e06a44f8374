/*
 * This Koin module registers two singletons: a Retrofit-generated NoteExtensionService built from
 * the qualified backend Retrofit instance, and a NoteExtensionWebImpl that wraps that service
 * together with the qualified Setting and Gson.
 */
package com.privovio.backend2.note_extension.di

import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.note_extension.service.NoteExtensionService
import com.privovio.backend2.note_extension.service.NoteExtensionWeb
import com.privovio.backend2.note_extension.service.NoteExtensionWebImpl
import com.google.gson.Gson
import org.koin.dsl.module
import retrofit2.Retrofit

val noteExtensionServiceModule = module {
    single<NoteExtensionService> {
        val retrofit = get<Retrofit>(BACKEND2_RETROFIT)
        retrofit.create(NoteExtensionService::class.java)
    }
    single<NoteExtensionWeb> {
        // Koin creates a single on first request, so the BACKEND2_RETROFIT, BACKEND2_SETTING and
        // BACKEND2_GSON definitions must be loaded from another module by then.
        NoteExtensionWebImpl(
            noteExtensionService = get<NoteExtensionService>(),
            setting = get<Setting>(BACKEND2_SETTING),
            gson = get<Gson>(BACKEND2_GSON),
        )
    }
}
