package com.privovio.loginlibrary.module.provider.data

import android.content.Context
import com.privovio.loginlibrary.module.provider.rule.AddAaidProvider
import com.privovio.loginlibrary.module.provider.rule.AddMemberTokenProvider
import com.privovio.loginlibrary.module.provider.rule.AuthProvider
import com.privovio.loginlibrary.module.provider.rule.OnFailure
import com.privovio.loginlibrary.module.service.base.ServiceManager

/*
 * Plain stand-ins for the services this app has no server for: the advertising-id and push-token
 * registrations do nothing, and the paid authorization always answers unpaid.
 */

class AddAaidDataProvider : AddAaidProvider {
    /**
     * Does nothing and reports nothing.
     */
    override fun addAaid(context: Context) = Unit
}

class AddMemberTokenDataProvider : AddMemberTokenProvider {
    override fun setNotifyToken(context: Context) = Unit
}

class AuthDataProvider : AuthProvider {
    override fun getAuth(context: Context, serviceManager: ServiceManager,
                         success: (authType: Int, expiredTime: Long) -> Unit, failure: OnFailure) {
        // Answers synchronously and never fails; expiredTime is 0.
        success(AUTH_TYPE_UNPAID, 0L)
    }

    companion object {
        /**
         * Matches AuthManager's starting authType of 0, so nothing changes before or after the
         * call.
         */
        const val AUTH_TYPE_UNPAID = 0
    }
}
