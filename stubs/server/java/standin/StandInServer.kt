/*
 * Stand-in for the app's servers, used by the tests and the start example: one small HTTP server
 * on this machine, holding everything in memory. It answers the log-data server of the API-log
 * recorder (LogDataStandIn).
 */
package standin

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.BindException
import java.net.InetSocketAddress
import java.util.concurrent.Executors

object StandInServer {
    const val PORT = 18089
    const val URL = "http://127.0.0.1:$PORT/"

    private var server: HttpServer? = null

    /**
     * Starts the server once and gives its base URL. Robolectric may load this class again in
     * another sandbox; the port is then already served, and the first server goes on answering.
     */
    @Synchronized
    fun start(): String {
        if (server != null) return URL
        val created = try {
            HttpServer.create(InetSocketAddress("127.0.0.1", PORT), 0)
        } catch (e: BindException) {
            return URL
        }
        created.createContext("/logDataRecords") { LogDataStandIn.handle(it) }
        created.executor = Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
        created.start()
        server = created
        return URL
    }
}

internal fun HttpExchange.readJson() =
    runCatching { JsonParser.parseString(requestBody.readBytes().toString(Charsets.UTF_8)) }.getOrNull()

internal fun HttpExchange.respond(code: Int, body: String, type: String = "application/json") {
    val bytes = body.toByteArray()
    responseHeaders.add("Content-Type", type)
    sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    responseBody.use { it.write(bytes) }
}
