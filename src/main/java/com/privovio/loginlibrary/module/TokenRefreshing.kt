/*
 * Reads the refresh token, asks the identity provider for new tokens on a main-thread coroutine,
 * and writes them to both the backend2 Setting and the login preferences before reporting success.
 * A ServerException counts as a refusal and may clear the stored login; any other failure is
 * reported as a plain error. Each fire() starts its own request.
 */
package com.privovio.loginlibrary.module

import android.content.Context
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.base.model.request.AccessToken
import com.privovio.backend2.base.model.request.IdentityToken
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.identityprovider.service.IdentityProviderWeb
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.EventCode
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Exchanges the stored refresh token for new tokens, kept in the Setting and the preferences.
 * @param clearUserOnFailure forget the stored login when the identity provider refuses the token
 */
class TokenRefreshing(
    private val context: Context,
    private val clearUserOnFailure: Boolean,
    private val onSuccess: () -> Unit,
    private val onFailure: (EventCode, ApiAction) -> Unit
) : KoinComponent {

    fun fire() {
        val setting: Setting = get(BACKEND2_SETTING)
        val preferences: LoginLibrarySharedPreferenceManager = get()
        // The in-memory Setting wins; the preference copy is used only when the Setting's token is
        // empty.
        val refreshToken = setting.refreshToken.ifEmpty { preferences.refreshToken }
        GlobalScope.launch(Dispatchers.Main) {
            get<IdentityProviderWeb>().refreshToken(refreshToken).onSuccess { body ->
                setting.accessToken = AccessToken(body.accessToken ?: "{}")
                setting.identityToken = IdentityToken(body.idToken ?: "{}")
                setting.refreshToken = body.refreshToken ?: ""
                // Preferences are copied from the Setting after it is updated, so both hold the
                // same values.
                preferences.accessToken = setting.accessToken.token
                preferences.refreshToken = setting.refreshToken
                onSuccess()
            }.onFailure {
                val refused = it is ServerException
                if (refused && clearUserOnFailure) LoginLibraryUser.clearUserData()
                // Both failure kinds are reported with ApiAction.AUTO_LOGIN, whichever flow called
                // fire().
                onFailure(if (refused) EventCode.INVALID_TOKEN else EventCode.DEFAULT_ERROR, ApiAction.AUTO_LOGIN)
            }
        }
    }
}
