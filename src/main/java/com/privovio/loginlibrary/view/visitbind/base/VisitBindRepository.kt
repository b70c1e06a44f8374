package com.privovio.loginlibrary.view.visitbind.base

import com.privovio.backend2.cellphone.service.CellphoneWeb
import com.privovio.loginlibrary.util.CellphoneString

/**
 * The visitor binding's verify codes, through backend2's cellphone service. Country codes come
 * with or without their "+", e.g. "+886" or "886".
 */
class VisitBindRepository(private val cellphoneWeb: CellphoneWeb) {

    suspend fun sendVerifyCode(countryCode: String, cellphone: String): Result<Unit> =
        cellphoneWeb.sendSmsCode(international(countryCode, cellphone))

    suspend fun checkVerifyCode(countryCode: String, cellphone: String, code: String): Result<Unit> =
        cellphoneWeb.checkSmsCode(international(countryCode, cellphone), code)

    /**
     * For example, "886" or "+886" with "0912345678" gives "+886912345678"; a cellphone with its
     * own "+" keeps that code.
     */
    private fun international(countryCode: String, cellphone: String) =
        CellphoneString(areaCode = "+" + countryCode.removePrefix("+"), cellphone = cellphone).value()
}
