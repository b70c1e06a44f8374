/*
 * Builds one shared OkHttpClient the first time the companion is accessed. The client accepts both
 * compatible TLS and cleartext connections and applies 30-second connect, read, write and
 * whole-call timeouts.
 */
package com.privovio.data_logdatarecorder.datasource.remote

import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient

internal class OkHttpSingleton {
    companion object {
        /**
         * callTimeout limits the entire call to 30 seconds, separately from the per-phase limits.
         * A slow exchange can therefore fail even when each individual connect, read or write
         * stays under its own 30 seconds.
         */
        val INSTANCE: OkHttpClient = OkHttpClient.Builder()
            .let { builder ->
                builder.connectionSpecs(
                    listOf(
                        ConnectionSpec.COMPATIBLE_TLS,
                        ConnectionSpec.CLEARTEXT,
                    )
                )
            }
            .addLogInterceptor()
            .connectTimeout(30, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()


        /**
         * Hook for adding a logging interceptor; currently returns the builder unchanged.
         *
         * @receiver The OkHttpClient.Builder being configured.
         * @return The same OkHttpClient.Builder.
         */
        private fun OkHttpClient.Builder.addLogInterceptor(): OkHttpClient.Builder {
            return this
        }
    }
}
