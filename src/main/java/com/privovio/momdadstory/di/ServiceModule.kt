/*
 * Builds the remote data sources from networkModule's definitions, so both modules must be loaded
 * into the same Koin context. Qualifiers select the tool Retrofit, the forum Apollo client and the
 * default Gson, and the forum source shares the ToolApiService singleton.
 */
package com.privovio.momdadstory.di

import com.privovio.momdadstory.network.AudibleStoryRemoteSource
import com.privovio.momdadstory.network.AudibleStoryRemoteSourceImpl
import com.privovio.momdadstory.network.ForumRemoteSource
import com.privovio.momdadstory.network.ForumRemoteSourceImpl
import com.privovio.momdadstory.network.ToolApiService
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val serviceModule = module {
    single<ToolApiService> {
        get<Retrofit>(named(TOOL_API_CLIENT)).create(ToolApiService::class.java)
    }
    single<AudibleStoryRemoteSource> {
        AudibleStoryRemoteSourceImpl(get())
    }
    single<ForumRemoteSource> {
        ForumRemoteSourceImpl(
            get(named(FORUM_API_CLIENT)),
            toolApiService = get(),
            gson = get(named(DEFAULT_GSON))
        )
    }
}
