/*
 * Stand-in for the log-data server (POST logDataRecords) that the API-log recorder uploads its
 * reports to. It keeps every well-formed report item and refuses a malformed report with 400;
 * GET logDataRecords lists what it holds.
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange

internal object LogDataStandIn {
    private val records = JsonArray()

    private val requiredText = listOf("domain", "path", "osVersion", "appVersion", "modelName", "manufacturer", "osName")

    fun handle(exchange: HttpExchange) = synchronized(records) {
        when (exchange.requestMethod) {
            "GET" -> exchange.respond(200, records.toString())
            "POST" -> {
                val items = (exchange.readJson() as? JsonObject)?.get("cmlogs") as? JsonArray
                if (items == null || items.any { !isWellFormed(it as? JsonObject) }) {
                    exchange.respond(400, """{"message":"malformed report"}""")
                } else {
                    records.addAll(items)
                    exchange.respond(200, """{"count":${items.size()}}""")
                }
            }
            else -> exchange.respond(405, "")
        }
    }

    private fun isWellFormed(item: JsonObject?): Boolean = item != null &&
        listOf("appId", "platform").all { item.get(it)?.takeIf { v -> v.isJsonPrimitive }?.asJsonPrimitive?.isNumber == true } &&
        requiredText.all { item.get(it)?.takeIf { v -> v.isJsonPrimitive }?.asString?.isNotBlank() == true }
}
