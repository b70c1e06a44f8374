/*
 * Declares the two recorded identity calls. The first is a POST that exchanges any grant for a new
 * set of tokens. The second is a GET that checks whether the token in the Authorization header is
 * the member's latest one. Both return the raw Response so the caller can turn error bodies into
 * exceptions.
 */
package com.privovio.backend2.identityprovider.service

import com.privovio.backend2.base.model.calladapter.RecordApi
import com.privovio.backend2.identityprovider.service.api.gettoken.GetTokenRequestBody
import com.privovio.backend2.identityprovider.service.api.gettoken.GetTokenResponseBody
import com.privovio.backend2.identityprovider.service.api.islatesttoken.IsLatestTokenResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

internal interface IdentityProviderService {

    @RecordApi
    @POST("identity/v1/token")
    suspend fun getToken(@Body body: GetTokenRequestBody): Response<GetTokenResponseBody>

    @RecordApi
    @GET("identity/v1/token/latest")
    suspend fun isLatestToken(@Header("Authorization") authorization: String): Response<IsLatestTokenResponseBody>
}
