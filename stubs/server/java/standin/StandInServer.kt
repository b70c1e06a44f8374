/*
 * Stand-in for the app's servers, used by the tests and the start example: one small HTTP server
 * on this machine, holding everything in memory. It answers the log-data server of the API-log
 * recorder (LogDataStandIn), the story and forum GraphQL servers (GraphQlStandIn, seeded from
 * stubs/standin-data.json by StoryData), the upload API and its files (FileStandIn), and the
 * backend2 REST server with its identity provider (Backend2StandIn, Members).
 */
package standin

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URLDecoder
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
    fun start(port: Int = PORT): String {
        val url = "http://127.0.0.1:$port/"
        if (server != null) return url
        val created = try {
            HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        } catch (e: BindException) {
            return url
        }
        created.createContext("/logDataRecords") { LogDataStandIn.handle(it) }
        created.createContext("/graphql") { GraphQlStandIn.handle(it) }
        created.createContext("/api/v1/file") { FileStandIn.upload(it) }
        created.createContext("/files/") { FileStandIn.serve(it) }
        Backend2StandIn.register(created)
        StoryData.seed // reads the data file now: a missing or broken one fails here, not at a request
        created.executor = Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
        created.start()
        server = created
        return url
    }

    /**
     * Lets the access token [token] stand for the member [memberId] (a numeric string); requests
     * without a known token are anonymous. The map is kept in the system properties, so every
     * Robolectric sandbox's copy of this object shares it with the running server.
     */
    fun addToken(token: String, memberId: String) {
        System.setProperty("standin.token.$token", memberId)
    }

    internal fun memberOf(token: String): String? = System.getProperty("standin.token.$token")
}

internal fun HttpExchange.readJson() =
    runCatching { JsonParser.parseString(requestBody.readBytes().toString(Charsets.UTF_8)) }.getOrNull()

internal fun HttpExchange.respond(code: Int, body: String, type: String = "application/json") {
    val bytes = body.toByteArray()
    responseHeaders.add("Content-Type", type)
    sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    responseBody.use { it.write(bytes) }
}

internal fun HttpExchange.query(): Map<String, List<String>> =
    requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.map {
        val (key, value) = (it.split('=', limit = 2) + "").map { part -> URLDecoder.decode(part, "UTF-8") }
        key to value
    }.groupBy({ it.first }, { it.second })
