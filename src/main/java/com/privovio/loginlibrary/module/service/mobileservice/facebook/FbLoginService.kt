/*
 * Logs a member in with a Facebook access token. It saves the returned access, identity and
 * refresh tokens into the backend setting before deriving the member key from the saved identity
 * token.
 */
package com.privovio.loginlibrary.module.service.mobileservice.facebook

import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.request.AccessToken
import com.privovio.backend2.base.model.request.IdentityToken
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.identityprovider.service.IdentityProviderWeb
import com.privovio.loginlibrary.module.response.LoginResponse
import com.privovio.loginlibrary.module.service.base.Backend2Service
import org.koin.core.get

class FbLoginService : Backend2Service() {

    class FbLoginParam(
        var accessToken : String
    )

    private val identityProviderWeb : IdentityProviderWeb = get<IdentityProviderWeb>()

    private val setting : Setting = get<Setting>(qualifier = BACKEND2_SETTING)

    suspend fun request(param : FbLoginParam) : Result<LoginResponse> {
        val response = identityProviderWeb.loginByFacebook(token = param.accessToken)
        val body = response.getOrNull()

        /**
         * A failure or an empty body returns early, so previously stored tokens are left
         * untouched.
         */
        if(!response.isSuccess || body == null){
            return Result.failure(response.exceptionOrNull() ?: Exception("Unknown exception"))
        }

        setting.accessToken = AccessToken(body.accessToken ?: "{}")
        setting.identityToken = IdentityToken(body.idToken ?: "{}")
        setting.refreshToken = body.refreshToken ?: ""

        /**
         * Any exception while reading memberId becomes a failed Result. A non-numeric id gives
         * null, which becomes 0 below.
         */
        val memberPk = try {
            getKoin().get<Setting>(qualifier = BACKEND2_SETTING).identityToken.memberId.toIntOrNull()
        }
        catch (e : Exception){
            return Result.failure(e)
        }

        /**
         * Unlike the cellphone flow, the new-user flag comes from the stored identity token.
         */
        return Result.success(LoginResponse(
            memberPk = memberPk ?: 0,
            isNewUser = setting.identityToken.getIsNewUser()
        ))
    }

    override suspend fun request(param : Any?) : Result<LoginResponse> {
        // Casts the untyped parameter, so anything other than an FbLoginParam makes the cast
        // throw.
        return request(param as FbLoginParam)
    }
}
