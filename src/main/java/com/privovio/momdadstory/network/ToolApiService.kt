/*
 * Retrofit endpoint that PUTs one file as multipart to api/v1/file with a separate "type" part,
 * returning the raw HTTP Response.
 */
package com.privovio.momdadstory.network

import com.privovio.momdadstory.models.forum.api.UploadFileResponseBody
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.PUT
import retrofit2.http.Part

interface ToolApiService {
    @Multipart
    @PUT("api/v1/file")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part,
        @Part("type") type: RequestBody
    ): Response<UploadFileResponseBody>
}
