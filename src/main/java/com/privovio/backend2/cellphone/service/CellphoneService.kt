/*
 * Declares the recorded POST calls that send an SMS code and check one. Neither call takes an
 * Authorization header, and each returns the raw Response so the caller can read the error body.
 */
package com.privovio.backend2.cellphone.service

import com.privovio.backend2.base.model.calladapter.RecordApi
import com.privovio.backend2.cellphone.service.api.sendsmscode.SendSmsCodeRequestBody
import com.privovio.backend2.profile.service.api.checkphonecode.CheckSmsCodeRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal interface CellphoneService {

    @RecordApi
    @POST("cellphone/v1/smscode")
    suspend fun sendSmsCode(@Body body: SendSmsCodeRequestBody): Response<Unit>

    @RecordApi
    @POST("cellphone/v1/smscode/check")
    suspend fun checkSmsCode(@Body body: CheckSmsCodeRequestBody): Response<Unit>
}
