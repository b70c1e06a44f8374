package com.privovio.data_logdatarecorder.datasource.remote

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class RetrofitSingleton {
    companion object {
        @Volatile
        private var INSTANCE: Retrofit? = null

        /**
         * Relative endpoint paths such as "logDataRecords" resolve against this base URL; the system
         * property logdata.url points a run at another server.
         */
        private val URL = System.getProperty("logdata.url") ?: "https://logdata.example"
        fun getInstance(okHttpClient: OkHttpClient, gson: Gson): Retrofit {
            // Only the first client and Gson passed in take effect; later arguments are ignored
            // once INSTANCE is set.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Retrofit.Builder()
                    .baseUrl(URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .also {
                        INSTANCE = it
                    }
            }
        }
    }
}
