/*
 * Registers the three singletons that the service modules resolve by qualifier. The Retrofit is
 * built from the other two: its OkHttp client passes each request through the API-log interceptor,
 * which reads the same Setting, and its converter parses with the same Gson. As a result, the
 * tokens that login code stores in Setting are what the interceptor later reads.
 */
package com.privovio.backend2.base.di

import com.privovio.backend2.R
import com.privovio.backend2.base.model.calladapter.RecordApiInterceptor
import com.privovio.backend2.base.model.setting.Setting
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The qualifiers are required: a Koin definition declared with a qualifier can only be resolved by
 * asking for that same qualifier.
 */
val BACKEND2_SETTING = named("backend2_setting")
val BACKEND2_RETROFIT = named("backend2_retrofit")
val BACKEND2_GSON = named("backend2_gson")

/**
 * The Setting, Gson and Retrofit that every backend2 service shares; the backend's address is
 * the login_domain string resource.
 */
val backendBaseModule = module {
    single(BACKEND2_SETTING) { Setting() }
    // Lenient parsing accepts some malformed JSON that the strict reader rejects, and the service
    // modules pass this same instance to checkResponseBody for error bodies.
    single<Gson>(BACKEND2_GSON) { GsonBuilder().setLenient().create() }
    single(BACKEND2_RETROFIT) {
        // This is built once, on first resolution, and androidContext() throws unless Koin was
        // started with an Android context.
        Retrofit.Builder()
            .baseUrl(androidContext().getString(R.string.login_domain))
            .client(OkHttpClient.Builder().addInterceptor(RecordApiInterceptor(get(BACKEND2_SETTING))).build())
            .addConverterFactory(GsonConverterFactory.create(get(BACKEND2_GSON)))
            .build()
    }
}
