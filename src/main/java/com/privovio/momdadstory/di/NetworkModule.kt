/*
 * Registers the app's network singletons with Koin: one Gson, a shared OkHttpClient, two GraphQL
 * clients and a Retrofit instance. Both Apollo clients get the unqualified OkHttpClient, while
 * Retrofit builds its own from okHttp() and uses the named Gson for JSON conversion.
 */
package com.privovio.momdadstory.di

import android.content.Context
import com.apollographql.apollo.ApolloClient
import com.privovio.momdadstory.R
import com.google.gson.GsonBuilder
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

const val DEFAULT_GSON = "default_gson"
const val FORUM_API_CLIENT = "forum_api_client"
const val TOOL_API_CLIENT = "upload_api_client"
val networkModule = module {
    // Lenient parsing accepts malformed JSON, and serializeNulls writes null fields instead of
    // omitting them.
    single(named(DEFAULT_GSON)) {
        GsonBuilder()
            .serializeNulls()
            .setPrettyPrinting()
            .setLenient()
            .create()
    }
    single {
        okHttp(androidContext())
    }
    // Unqualified, so any unqualified get() for an ApolloClient resolves to this one, built on the
    // domain string resource.
    single {
        ApolloClient
            .builder()
            .serverUrl(androidContext().getString(R.string.domain))
            .okHttpClient(get())
            .build()
    }
    single(named(FORUM_API_CLIENT)) {
        ApolloClient
            .builder()
            .serverUrl(androidContext().getString(R.string.forum_domain))
            .okHttpClient(get())
            .build()
    }
    single(named(TOOL_API_CLIENT)) {
        Retrofit.Builder()
            .baseUrl(androidContext().getString(R.string.tool_domain))
            // The tool API uses its own client instance instead of the shared singleton
            .client(okHttp(androidContext()))
            .addConverterFactory(GsonConverterFactory.create(get(named(DEFAULT_GSON))))
            .build()
    }
}

/**
 * Each call builds a new client that allows both TLS and plain HTTP, with a 30-second limit on
 * each timeout phase.
 */
private fun okHttp(context: Context): OkHttpClient {
    return OkHttpClient.Builder()
        .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
        .addInterceptor(AuthorizationInterceptor(context))
        .connectTimeout(30, TimeUnit.SECONDS)
        .callTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
}
