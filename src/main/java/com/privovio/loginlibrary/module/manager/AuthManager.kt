/*
 * Caches the member's authorization type and expiry time fetched through an AuthProvider; until a
 * fetch succeeds, both read 0, and a failed fetch leaves the last values in place.
 */
package com.privovio.loginlibrary.module.manager

import android.content.Context
import com.privovio.loginlibrary.module.provider.rule.AuthProvider
import com.privovio.loginlibrary.module.provider.rule.OnFailure
import com.privovio.loginlibrary.module.service.base.ServiceManager

/**
 * The member's paid authorization: its type and when it expires.
 */
class AuthManager(private val authProvider: AuthProvider) {

    private var authType = 0
    private var expiredTime = 0L

    fun getAuthFromService(context: Context, serviceManager: ServiceManager, success: () -> Unit, failure: OnFailure) {
        // Both values are stored before success runs, so success can already read them through the
        // getters.
        authProvider.getAuth(context, serviceManager, { type, time ->
            authType = type
            expiredTime = time
            success()
        }, failure)
    }

    fun getAuthType(): Int = authType

    fun getExpiredTime(): Long = expiredTime
}
