/*
 * Stand-in for the story GraphQL server and the forum GraphQL server (POST graphql), one endpoint
 * for both: it answers by operationName, with no GraphQL parser, each operation giving every
 * field its document selects (StoryOperations, ForumOperations). A refused or unknown operation
 * is answered {"data":null,"errors":[...]}, always with HTTP 200.
 */
package standin

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange

internal class GraphQlError(message: String) : Exception(message)

/** One request: its variables, the member it comes from (null: anonymous) and the stand-in's address. */
internal class Call(private val variables: JsonObject, val viewer: String?, private val base: String) {
    fun string(name: String): String? = variables.get(name)?.takeUnless { it.isJsonNull }?.asString

    fun int(name: String): Int? = variables.get(name)?.takeUnless { it.isJsonNull }?.asInt

    fun bool(name: String): Boolean? = variables.get(name)?.takeUnless { it.isJsonNull }?.asBoolean

    fun obj(name: String): JsonObject = variables.getAsJsonObject(name) ?: JsonObject()

    fun me(): String = viewer ?: throw GraphQlError("login required")

    /** A file name the stand-in serves becomes its URL; a URL stays as it is. */
    fun link(file: String?): String? = file?.let { if (it.contains("://")) it else "${base}files/$it" }

    /**
     * One page of [all] in the app's connection shape: the cursor is the offset of the next item
     * ("" or none: from the start), and endCursor is always given.
     */
    fun <T> page(all: List<T>, typename: String, item: (T) -> Any?): Map<String, Any?> {
        val from = string("after")?.toIntOrNull()?.coerceIn(0, all.size) ?: 0
        val to = (from + (int("first") ?: all.size)).coerceIn(from, all.size)
        return mapOf(
            "__typename" to typename, "items" to all.subList(from, to).map(item),
            "pageInfo" to mapOf("__typename" to "PageInfo", "endCursor" to "$to", "hasNextPage" to (to < all.size))
        )
    }
}

internal object GraphQlStandIn {
    private val gson = GsonBuilder().serializeNulls().create()
    private val operations = StoryOperations.all + ForumOperations.all

    fun handle(exchange: HttpExchange) {
        val body = exchange.readJson() as? JsonObject
        val name = body?.get("operationName")?.takeUnless { it.isJsonNull }?.asString
        val call = Call(body?.get("variables") as? JsonObject ?: JsonObject(), exchange.viewer(), exchange.baseUrl())
        val answer = try {
            val operation = operations[name] ?: throw GraphQlError("unknown operation $name")
            mapOf("data" to synchronized(StoryData) { call.operation() })
        } catch (e: Exception) {
            mapOf("data" to null, "errors" to listOf(mapOf("message" to (e.message ?: e.toString()))))
        }
        exchange.respond(200, gson.toJson(answer))
    }
}
