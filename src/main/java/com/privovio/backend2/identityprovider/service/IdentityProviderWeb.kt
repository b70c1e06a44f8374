package com.privovio.backend2.identityprovider.service

import com.privovio.backend2.identityprovider.service.api.gettoken.GetTokenResponseBody

/**
 * Identity provider api end point: each call answers with a new set of tokens.
 */
interface IdentityProviderWeb {

    /**
     * @param password the password's MD5
     */
    suspend fun loginByCellphone(cellphone: String, password: String): Result<GetTokenResponseBody>

    /**
     * Sends token under the "facebook" grant.
     */
    suspend fun loginByFacebook(token: String): Result<GetTokenResponseBody>

    /**
     * Sends refreshToken under the "refresh_token" grant.
     */
    suspend fun refreshToken(refreshToken: String): Result<GetTokenResponseBody>

    /**
     * Whether the access token is still the member's latest one.
     */
    suspend fun isLatestToken(accessToken: String): Result<Boolean>
}
