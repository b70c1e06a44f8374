package com.privovio.backend2.base.model.request

import android.util.Base64
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The identity token: a JWT whose payload carries the member's claims ("{}" when there is none).
 */
class IdentityToken(val token: String) {

    /**
     * Parsed on first use, then cached. A token without three dot-separated parts is parsed as raw
     * JSON, e.g. "{}". Invalid JSON throws here.
     */
    private val claims: JsonObject by lazy {
        val parts = token.split('.')
        val payload = if (parts.size == 3) {
            String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))
        } else {
            token
        }
        JsonParser.parseString(payload).asJsonObject
    }

    /**
     * Throws when the token carries no member id.
     */
    val memberId: String
        get() = claims.get("memberId").asString

    /**
     * False when the claim is absent.
     */
    fun getIsNewUser(): Boolean = claims.get("isNewUser")?.asBoolean ?: false
}
