/*
 * Stand-in for the identity provider's member store (a plain sign-in stand-in): the members of
 * stubs/standin-data.json with their cellphone and password, and the tokens it has issued. An
 * access token it issues stands for its member in every stand-in (StandInServer.addToken).
 */
package standin

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

internal object Members {
    private val refreshTokens = ConcurrentHashMap<String, String>()
    private val latestAccessTokens = ConcurrentHashMap<String, String>()

    private val all get() = StoryData.seed.members

    fun byCellphone(cellphone: String?, passwordMd5: String?): String? =
        all.entries.find { (_, m) -> m.cellphone == cellphone && m.password?.let(::md5) == passwordMd5 }?.key

    fun byFacebook(token: String?): String? = all.entries.find { (_, m) -> token != null && m.facebookToken == token }?.key

    /**
     * Takes a refresh token back: each one serves once.
     */
    fun byRefreshToken(token: String?): String? = token?.let { refreshTokens.remove(it) }

    /**
     * The member the request's access token stands for, with its id, else null.
     */
    fun byBearer(exchange: HttpExchange): Pair<String, Member>? =
        exchange.viewer()?.let { id -> all[id]?.let { id to it } }

    /**
     * Whether the request's access token is the last one issued to its member.
     */
    fun isLatest(exchange: HttpExchange): Boolean {
        val id = exchange.viewer() ?: return false
        return latestAccessTokens[id] == exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
    }

    /**
     * New tokens for the member; the id token is a JWT whose payload names the member.
     */
    fun issueTokens(memberId: String, isNewUser: Boolean = false): JsonObject {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        StandInServer.addToken(access, memberId)
        refreshTokens[refresh] = memberId
        latestAccessTokens[memberId] = access
        val encoder = Base64.getUrlEncoder().withoutPadding()
        // The id token is unsigned (alg none and an empty signature part), so a client that checks
        // JWT signatures refuses it.
        val header = encoder.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray())
        val payload = encoder.encodeToString("""{"memberId":"$memberId","isNewUser":$isNewUser}""".toByteArray())
        return JsonObject().apply {
            addProperty("access_token", access)
            addProperty("id_token", "$header.$payload.")
            addProperty("refresh_token", refresh)
        }
    }

    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
