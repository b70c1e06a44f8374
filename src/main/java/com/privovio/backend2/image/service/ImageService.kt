/*
 * Declares the Retrofit endpoint that posts one multipart image part to the upload path, with the
 * caller's Authorization header, and returns the raw HTTP response with its parsed body.
 */
package com.privovio.backend2.image.service

import com.privovio.backend2.base.model.calladapter.RecordApi
import com.privovio.backend2.image.service.api.upload.UploadResponseBody
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

internal interface ImageService {

    @RecordApi
    @Multipart
    @POST("image/v1/upload")
    suspend fun upload(
        @Header("Authorization") authorization: String,
        @Part file: MultipartBody.Part
    ): Response<UploadResponseBody>

}
