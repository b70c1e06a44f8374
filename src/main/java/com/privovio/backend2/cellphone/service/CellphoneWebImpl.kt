/*
 * Wraps the CellphoneService calls into Result values. Each call runs on the IO dispatcher and
 * builds its request body from the arguments. The response then passes through checkResponseBody,
 * so HTTP errors, server errors and network exceptions all end as a failed Result rather than
 * being thrown.
 */
package com.privovio.backend2.cellphone.service

import com.privovio.backend2.base.extension.checkResponseBody
import com.privovio.backend2.base.model.dispatcher.DefaultDispatcherProvider
import com.privovio.backend2.base.model.dispatcher.DispatcherProvider
import com.privovio.backend2.cellphone.service.api.sendsmscode.SendSmsCodeRequestBody
import com.privovio.backend2.profile.service.api.checkphonecode.CheckSmsCodeRequestBody
import com.google.gson.Gson
import kotlinx.coroutines.withContext

internal class CellphoneWebImpl(
    private val gson: Gson,
    private val service: CellphoneService,
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider()
) : CellphoneWeb {

    /**
     * A failed Result holds a ServerException, an HttpException or the exception thrown by the
     * call itself.
     */
    override suspend fun sendSmsCode(cellphone: String): Result<Unit> = withContext(dispatcher.io()) {
        runCatching { service.sendSmsCode(SendSmsCodeRequestBody(cellphone)).checkResponseBody(gson) }
    }

    override suspend fun checkSmsCode(cellphone: String, code: String): Result<Unit> = withContext(dispatcher.io()) {
        // The code is sent exactly as given, together with the cellphone it was sent to.
        runCatching { service.checkSmsCode(CheckSmsCodeRequestBody(cellphone, code)).checkResponseBody(gson) }
    }
}
