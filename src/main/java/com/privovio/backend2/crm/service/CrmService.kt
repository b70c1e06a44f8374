/*
 * Declares the recorded POST that opens a live chat. The caller supplies the full Authorization
 * value and whether the member is pro, and reads the chat's URL from the body.
 */
package com.privovio.backend2.crm.service

import com.privovio.backend2.base.model.calladapter.RecordApi
import com.privovio.backend2.crm.service.api.creatlivechat.CreateLiveChatRequestBody
import com.privovio.backend2.crm.service.api.creatlivechat.CreateLiveChatResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface CrmService {

    @RecordApi
    @POST("crm/v1/livechat")
    suspend fun createLiveChat(
        @Header("Authorization") authorization: String,
        @Body request: CreateLiveChatRequestBody
    ): Response<CreateLiveChatResponseBody>
}
