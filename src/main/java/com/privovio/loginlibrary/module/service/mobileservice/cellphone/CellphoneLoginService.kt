/*
 * Logs a member in with a cellphone number and password through the identity provider. It stores
 * the returned tokens in the shared backend setting, then reads the member key back from the
 * stored identity token. The typed request does the work, and the untyped override lets callers
 * that hold only the base service type reach it.
 */
package com.privovio.loginlibrary.module.service.mobileservice.cellphone

import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.request.AccessToken
import com.privovio.backend2.base.model.request.IdentityToken
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.identityprovider.service.IdentityProviderWeb
import com.privovio.loginlibrary.module.response.LoginResponse
import com.privovio.loginlibrary.module.service.base.Backend2Service
import com.privovio.loginlibrary.util.CellphoneString
import com.privovio.loginlibrary.util.Tools
import org.koin.core.get
import java.security.NoSuchAlgorithmException

class CellphoneLoginService : Backend2Service() {

    class CellPhoneLoginParam(
        val cellPhone: String,
        val password: String,
    )

    private val identityProviderWeb : IdentityProviderWeb = get<IdentityProviderWeb>()

    private val setting : Setting = get<Setting>(qualifier = BACKEND2_SETTING)

    @Throws(NoSuchAlgorithmException::class)
    suspend fun request(param : CellPhoneLoginParam): Result<LoginResponse>{
        val cellPhone = CellphoneString(areaCode = "+886", cellphone = param.cellPhone).value()
        /**
         * Only the MD5 hash of the password is sent, never the plain text.
         */
        val passwordMd5 = Tools.md5(param.password)

        val response = identityProviderWeb.loginByCellphone(cellphone = cellPhone, password = passwordMd5)
        val body = response.getOrNull()
        /**
         * A failed call, or a success with no body, becomes a failure, with a generic exception
         * used when none was recorded.
         */
        if(!response.isSuccess || body == null){
            return Result.failure(response.exceptionOrNull() ?: Exception("Unknown exception"))
        }

        setting.refreshToken = body.refreshToken ?: ""
        setting.identityToken = IdentityToken(body.idToken ?: "{}")
        setting.accessToken = AccessToken(body.accessToken ?: "{}")

        /**
         * Any exception while resolving the setting or reading memberId becomes a failed Result.
         */
        val memberPk = try {
            getKoin().get<Setting>(
                qualifier = BACKEND2_SETTING
            ).identityToken.memberId.toIntOrNull()
        }
        catch (e: Exception){
            return Result.failure(e)
        }

        /**
         * A non-numeric or missing member id gives null, which becomes key 0. The new-user flag is
         * always false in this flow.
         */
        return Result.success(value = LoginResponse(
            memberPk = memberPk ?: 0,
            isNewUser = false
        ))
    }

    @Throws(NoSuchAlgorithmException::class)
    override suspend fun request(param : Any?): Result<LoginResponse> {
        return request(param as CellPhoneLoginParam)
    }
}
