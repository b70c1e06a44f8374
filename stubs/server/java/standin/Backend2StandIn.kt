/*
 * Stand-in for the backend2 REST server: the identity provider's token endpoint, the member's
 * profile mutation, CRM live chat, note-extension comments, image upload and the cellphone
 * service's SMS verify codes. It keeps in memory what it is given and refuses bad input with a
 * backend2 error body. It sends no SMS: GET standin/smscode?cellphone= tells the last code.
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.random.Random

internal object Backend2StandIn {
    private val chatIds = AtomicLong()
    private val commentIds = AtomicLong()
    private val notes = ConcurrentHashMap<Long, MutableList<JsonObject>>()
    private val smsCodes = ConcurrentHashMap<String, String>()

    fun register(server: HttpServer) {
        server.createContext("/identity/v1/token") { token(it) }
        server.createContext("/identity/v1/token/latest") {
            it.respond(200, JsonObject().apply { addProperty("isLatest", Members.isLatest(it)) }.toString())
        }
        server.createContext("/profile/v1/graphql") { withMember(it) { (_, member) -> profile(it, member) } }
        server.createContext("/crm/v1/livechat") { withMember(it) { _ -> liveChat(it) } }
        server.createContext("/noteextension/v1/") { withMember(it) { (id, _) -> noteExtension(it, id) } }
        server.createContext("/image/v1/upload") { withMember(it) { _ -> uploadImage(it) } }
        server.createContext("/cellphone/v1/smscode") { smsCode(it) }
        server.createContext("/standin/smscode") {
            val code = it.query()["cellphone"]?.firstOrNull()?.let { cellphone -> smsCodes[cellphone] }
            if (code == null) it.error(404, 404, "no code sent") else it.respond(200, JsonObject().apply { addProperty("code", code) }.toString())
        }
    }

    private fun token(exchange: HttpExchange) {
        val body = exchange.readJson() as? JsonObject
        val text = { key: String -> body?.get(key)?.takeIf { it.isJsonPrimitive }?.asString }
        val member = when (text("grant_type")) {
            "cellphone" -> Members.byCellphone(text("cellphone"), text("password"))
            "facebook" -> Members.byFacebook(text("token"))
            "refresh_token" -> Members.byRefreshToken(text("refresh_token"))
            else -> null
        }
        if (member == null) {
            exchange.error(400, 401, "帳號或密碼錯誤")
        } else {
            exchange.respond(200, Members.issueTokens(member).toString())
        }
    }

    private fun profile(exchange: HttpExchange, member: Member) {
        val input = (exchange.readJson() as? JsonObject)?.getAsJsonObject("variables")?.getAsJsonObject("input")
        val nickname = input?.get("nickname")?.asString
        val image = input?.get("image")?.asString
        val link = { file: String? -> file?.let { if (it.contains("://")) it else "${exchange.baseUrl()}files/$it" } }
        val answer = JsonObject()
        // An input that changes nothing answers the current profile.
        if (input == null || nickname?.isBlank() == true || image?.isBlank() == true) {
            answer.add("errors", JsonArray().apply { add(JsonObject().apply { addProperty("message", "invalid input") }) })
        } else {
            synchronized(StoryData) {
                nickname?.let { member.nickname = it }
                image?.let { member.pic = it }
            }
            answer.add("data", JsonObject().apply {
                add("updateMyUser", JsonObject().apply {
                    addProperty("nickname", member.nickname)
                    addProperty("image", link(member.pic))
                })
            })
        }
        exchange.respond(200, answer.toString())
    }

    private fun liveChat(exchange: HttpExchange) {
        val isPro = (exchange.readJson() as? JsonObject)?.get("isPro")?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
        if (isPro == null || !isPro.isBoolean) {
            return exchange.error(400, 400, "isPro is required")
        }
        val url = "${StandInServer.URL}crm/livechat/${chatIds.incrementAndGet()}?pro=${isPro.asBoolean}"
        exchange.respond(200, JsonObject().apply { addProperty("liveChatUrl", url) }.toString())
    }

    /**
     * note/{noteId}/comment (POST, GET), note/{noteId}/comment/{commentId} (DELETE), comment/count (GET)
     */
    private fun noteExtension(exchange: HttpExchange, memberId: String) {
        val path = exchange.requestURI.path.removePrefix("/noteextension/v1/").split('/')
        val query = exchange.query()
        val noteId = path.getOrNull(1)?.toLongOrNull()
        when {
            path == listOf("comment", "count") && exchange.requestMethod == "GET" -> {
                val counts = JsonArray()
                query["noteIds"].orEmpty().mapNotNull { it.toLongOrNull() }.forEach { id ->
                    counts.add(JsonObject().apply {
                        addProperty("noteId", id)
                        addProperty("count", notes[id]?.size ?: 0)
                    })
                }
                exchange.respond(200, JsonObject().apply { add("commentCounts", counts) }.toString())
            }
            noteId == null || path[0] != "note" || path.getOrNull(2) != "comment" -> exchange.error(404, 404, "not found")
            path.size == 3 && exchange.requestMethod == "POST" -> {
                val body = exchange.readJson() as? JsonObject
                val text = body?.get("contentText")?.asString
                if (body == null || text.isNullOrBlank()) return exchange.error(400, 400, "contentText is required")
                val comment = JsonObject().apply {
                    addProperty("commentId", commentIds.incrementAndGet())
                    addProperty("creatorId", memberId.toLong())
                    add("createTime", body["createTime"])
                    addProperty("contentText", text)
                    add("contentImageUrl", body["contentImageUrl"])
                }
                notes.getOrPut(noteId) { java.util.Collections.synchronizedList(mutableListOf()) }.add(comment)
                exchange.respond(200, JsonObject().apply { add("commentId", comment["commentId"]) }.toString())
            }
            path.size == 3 && exchange.requestMethod == "GET" -> {
                val from = query["commentId"]?.firstOrNull()?.toLongOrNull() ?: 0
                val count = query["count"]?.firstOrNull()?.toIntOrNull() ?: 20
                val comments = JsonArray()
                notes[noteId].orEmpty().filter { it["commentId"].asLong >= from }.take(count).forEach { comments.add(it) }
                exchange.respond(200, JsonObject().apply { add("comments", comments) }.toString())
            }
            path.size == 4 && exchange.requestMethod == "DELETE" -> {
                val commentId = path[3].toLongOrNull()
                val comment = notes[noteId]?.find { it["commentId"].asLong == commentId }
                when {
                    comment == null -> exchange.error(404, 404, "no such comment")
                    comment["creatorId"].asString != memberId -> exchange.error(403, 403, "not the author")
                    else -> {
                        notes[noteId]?.remove(comment)
                        exchange.respond(200, "{}")
                    }
                }
            }
            else -> exchange.error(405, 405, "method not allowed")
        }
    }

    private fun uploadImage(exchange: HttpExchange) {
        val bytes = FileStandIn.parts(exchange)["image"]?.second
        if (bytes == null || bytes.isEmpty()) {
            return exchange.error(400, 400, "image is required")
        }
        val url = FileStandIn.store(exchange, bytes, "jpg")
        exchange.respond(200, JsonObject().apply { addProperty("url", url) }.toString())
    }

    /**
     * cellphone/v1/smscode (POST {Cellphone}) keeps a new six-digit code for the number;
     * cellphone/v1/smscode/check (POST {Cellphone, Code}) takes the last code sent back, once.
     */
    private fun smsCode(exchange: HttpExchange) {
        val body = exchange.readJson() as? JsonObject
        val text = { key: String -> body?.get(key)?.takeIf { it.isJsonPrimitive }?.asString }
        val cellphone = text("Cellphone")
        val code = text("Code")
        when {
            exchange.requestMethod != "POST" -> exchange.error(405, 405, "method not allowed")
            cellphone == null || !cellphone.matches(Regex("\\+\\d{8,15}")) -> exchange.error(400, 400, "Cellphone is invalid")
            exchange.requestURI.path.endsWith("/check") ->
                if (code != null && smsCodes.remove(cellphone, code)) exchange.respond(200, "{}")
                else exchange.error(400, 400, "驗證碼錯誤")
            else -> {
                smsCodes[cellphone] = "%06d".format(Random.nextInt(1_000_000))
                exchange.respond(200, "{}")
            }
        }
    }

    private fun withMember(exchange: HttpExchange, block: (Pair<String, Member>) -> Unit) {
        Members.byBearer(exchange)?.let(block) ?: exchange.error(401, 401, "Unauthorized")
    }

    private fun HttpExchange.error(status: Int, code: Int, message: String) =
        respond(status, JsonObject().apply {
            add("detail", JsonObject().apply {
                addProperty("code", code)
                addProperty("message", message)
            })
        }.toString())
}
