package com.privovio.backend2.cellphone.service

/**
 * Cellphone api end point: verify codes sent by SMS. Cellphones are in their international form,
 * e.g. "+886912345678".
 */
interface CellphoneWeb {

    /**
     * Sends a new verify code to [cellphone].
     */
    suspend fun sendSmsCode(cellphone: String): Result<Unit>

    /**
     * Succeeds when [code] is the last code sent to [cellphone]; otherwise fails with the
     * server's error.
     */
    suspend fun checkSmsCode(cellphone: String, code: String): Result<Unit>
}
