/*
 * Builds a token request for each login kind and runs it on the IO dispatcher, turning the answer
 * into a Result through checkResponseBody. The three login methods differ only in the grant type
 * and the one credential they fill in. The client id is read from the shared Setting at call time,
 * so it must be set before logging in. Nothing here writes the returned tokens back into Setting.
 */
package com.privovio.backend2.identityprovider.service

import com.privovio.backend2.base.extension.checkResponseBody
import com.privovio.backend2.base.extension.createAuthorizationBearer
import com.privovio.backend2.base.model.request.AccessToken
import com.privovio.backend2.base.model.dispatcher.DefaultDispatcherProvider
import com.privovio.backend2.base.model.dispatcher.DispatcherProvider
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.identityprovider.service.api.gettoken.GetTokenRequestBody
import com.privovio.backend2.identityprovider.service.api.gettoken.GetTokenResponseBody
import com.google.gson.Gson
import kotlinx.coroutines.withContext

internal class IdentityProviderWebImpl(
    private val setting: Setting,
    private val gson: Gson,
    private val service: IdentityProviderService,
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider()
) : IdentityProviderWeb {

    /**
     * For example, this sends grant_type "cellphone", the client id, the cellphone and the
     * password hash. The other fields stay null, and Gson omits null fields by default.
     */
    override suspend fun loginByCellphone(cellphone: String, password: String) =
        getToken(GetTokenRequestBody("cellphone", setting.clientId, cellphone = cellphone, password = password))

    override suspend fun loginByFacebook(token: String) =
        getToken(GetTokenRequestBody("facebook", setting.clientId, token = token))

    /**
     * The grant type "refresh_token" carries only the given refresh token besides the client id.
     */
    override suspend fun refreshToken(refreshToken: String) =
        getToken(GetTokenRequestBody("refresh_token", setting.clientId, refreshToken = refreshToken))

    override suspend fun isLatestToken(accessToken: String): Result<Boolean> = withContext(dispatcher.io()) {
        runCatching {
            // A missing isLatest counts as false, but a failed call yields a failed Result, not
            // false.
            service.isLatestToken(AccessToken(accessToken).createAuthorizationBearer()).checkResponseBody(gson).isLatest == true
        }
    }

    /**
     * Shared by all three logins: a network, HTTP or server error becomes a failed Result.
     */
    private suspend fun getToken(body: GetTokenRequestBody): Result<GetTokenResponseBody> =
        withContext(dispatcher.io()) {
            runCatching { service.getToken(body).checkResponseBody(gson) }
        }
}
