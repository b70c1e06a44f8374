package com.privovio.backend2.base.model.setting

import com.privovio.backend2.base.model.request.AccessToken
import com.privovio.backend2.base.model.request.IdentityToken

/**
 * One mutable instance, shared through Koin: the app fills in its ids, the login services the
 * tokens that every call then reads.
 */
class Setting {
    var appId: Int = 0
    var clientId: String = ""
    var platform: Platform = Platform.Android
    var accessToken: AccessToken = AccessToken("{}")
    /**
     * The default parses to empty claims, so reading memberId before login throws.
     */
    var identityToken: IdentityToken = IdentityToken("{}")
    var refreshToken: String = ""
}
