/*
 * Declares the recorded GraphQL POST that updates the member's profile. The answer is kept as a
 * raw JsonObject so the caller can check its errors array and parse data itself.
 */
package com.privovio.backend2.profile.service

import com.privovio.backend2.base.model.calladapter.RecordApi
import com.privovio.backend2.profile.service.api.mutationmyusergraphqlinfo.MutationMyUserGraphQlInfoRequestBody
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface ProfileService {

    @RecordApi
    @POST("profile/v1/graphql")
    suspend fun mutationMyUserGraphQlInfo(
        @Header("Authorization") authorization: String,
        @Body body: MutationMyUserGraphQlInfoRequestBody
    ): Response<JsonObject>
}
