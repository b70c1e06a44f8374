/*
 * Runs the live-chat request on the IO dispatcher. It builds a body from the pro flag, sends it
 * with a bearer token taken from the setting, and returns the URL read from the checked response.
 */
package com.privovio.backend2.crm.service

import com.privovio.backend2.base.extension.checkResponseBody
import com.privovio.backend2.base.extension.createAuthorizationBearer
import com.privovio.backend2.base.model.dispatcher.DefaultDispatcherProvider
import com.privovio.backend2.base.model.dispatcher.DispatcherProvider
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.crm.service.api.creatlivechat.CreateLiveChatRequestBody
import com.google.gson.Gson
import kotlinx.coroutines.withContext

class CrmWebImpl(
    private val setting: Setting,
    private val gson: Gson,
    private val service: CrmService,
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider()
): CrmWeb {
    override suspend fun createLiveChat(isPro: Boolean): Result<String> {
        return withContext(dispatcher.io()){
            // Any exception thrown inside, from the token, the service call or the body check,
            // becomes a failed Result instead of propagating.
            runCatching {
                val request = CreateLiveChatRequestBody(isPro)
                val authorization = setting.accessToken.createAuthorizationBearer()
                val response = service.createLiveChat(authorization, request)
                // A missing URL gives a successful empty string, not a failure.
                response.checkResponseBody(gson = gson).liveChatUrl ?: ""
            }
        }
    }

}
