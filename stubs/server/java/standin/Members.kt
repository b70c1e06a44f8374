/*
 * Stand-in for the identity provider's member store (a plain sign-in stand-in): the members of
 * stubs/standin-data.json with their cellphone and password, and the tokens it has issued.
 */
package standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

internal class Member(
    val id: String,
    val cellphone: String,
    val password: String,
    var nickname: String,
    var image: String,
    val facebookToken: String?
)

internal object Members {
    val all: List<Member> = StandInData.json.getAsJsonArray("members").map {
        val m = it.asJsonObject
        Member(m["id"].asString, m["cellphone"].asString, m["password"].asString,
            m["nickname"].asString, m["image"].asString, m["facebookToken"]?.asString)
    }

    private val accessTokens = ConcurrentHashMap<String, Member>()
    private val refreshTokens = ConcurrentHashMap<String, Member>()
    private val latestAccessTokens = ConcurrentHashMap<String, String>()

    fun byCellphone(cellphone: String?, passwordMd5: String?): Member? =
        all.find { it.cellphone == cellphone && md5(it.password) == passwordMd5 }

    fun byFacebook(token: String?): Member? = all.find { token != null && it.facebookToken == token }

    /**
     * Takes a refresh token back: each one serves once.
     */
    fun byRefreshToken(token: String?): Member? = token?.let { refreshTokens.remove(it) }

    /**
     * The member whose access token the request carries as its first Bearer, else null.
     */
    fun byBearer(exchange: HttpExchange): Member? = bearer(exchange)?.let { accessTokens[it] }

    /**
     * Whether the request's access token is the last one issued to its member.
     */
    fun isLatest(exchange: HttpExchange): Boolean =
        byBearer(exchange)?.let { latestAccessTokens[it.id] == bearer(exchange) } == true

    private fun bearer(exchange: HttpExchange) =
        exchange.requestHeaders["Authorization"]?.firstOrNull { it.startsWith("Bearer ") }?.removePrefix("Bearer ")

    /**
     * New tokens for the member; the id token is a JWT whose payload names the member.
     */
    fun issueTokens(member: Member, isNewUser: Boolean = false): JsonObject {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = member
        refreshTokens[refresh] = member
        latestAccessTokens[member.id] = access
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val header = encoder.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray())
        val payload = encoder.encodeToString("""{"memberId":"${member.id}","isNewUser":$isNewUser}""".toByteArray())
        return JsonObject().apply {
            addProperty("access_token", access)
            addProperty("id_token", "$header.$payload.")
            addProperty("refresh_token", refresh)
        }
    }

    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}

/**
 * The stand-in's seed data, read from stubs/standin-data.json (or the file the system property
 * standin.data names).
 */
internal object StandInData {
    val json: JsonObject = JsonParser.parseString(
        File(System.getProperty("standin.data") ?: "stubs/standin-data.json").readText()
    ).asJsonObject
}
