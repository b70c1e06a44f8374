/*
 * OkHttp interceptor that copies each outgoing request and adds an AppId header from a string
 * resource. Only when the stored login state reports a logged-in user does it also add a Bearer
 * Authorization header with the saved access token. It then passes the rebuilt request down the
 * chain.
 */
package com.privovio.momdadstory.di

import android.content.Context
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.momdadstory.R
import com.privovio.momdadstory.extensions.isLogin
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.KoinComponent
import org.koin.core.get

internal class AuthorizationInterceptor(private val context: Context) : Interceptor, KoinComponent {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Looked up from Koin on every request rather than kept in a field.
        val loginLibraryDataSharedPreferenceManager = get<LoginLibrarySharedPreferenceManager>()

        val request = chain.request().newBuilder().also {
            //appId
            it.addHeader("AppId", context.getString(R.string.app_id))

            //如果是登入者才須要塞入 Authorization
            if (loginLibraryDataSharedPreferenceManager.isLogin()) {
                it.addHeader("Authorization", "Bearer ${loginLibraryDataSharedPreferenceManager.accessToken}")
            }
        }
        return chain.proceed(request.build())
    }
}
