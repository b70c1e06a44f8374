/*
 * Stand-in for the app's servers, used by the tests and the start example: one small HTTP server
 * on this machine, holding everything in memory, seeded from stubs/standin-data.json. It answers
 * the log-data server of the API-log recorder (LogDataStandIn), the backend2 REST server with its
 * identity provider (Backend2StandIn, Members), and serves the files it was given (Files).
 */
package standin

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.BindException
import java.net.URLDecoder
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
        created.createContext("/files/") { Files.handle(it) }
        Backend2StandIn.register(created)
        created.executor = Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
        created.start()
        server = created
        return URL
    }
}

internal fun HttpExchange.readJson() =
    runCatching { JsonParser.parseString(requestBody.readBytes().toString(Charsets.UTF_8)) }.getOrNull()

internal fun HttpExchange.respond(code: Int, body: String, type: String = "application/json") =
    respond(code, body.toByteArray(), type)

internal fun HttpExchange.respond(code: Int, bytes: ByteArray, type: String) {
    responseHeaders.add("Content-Type", type)
    sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    responseBody.use { it.write(bytes) }
}

internal fun HttpExchange.query(): Map<String, List<String>> =
    requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.map {
        val (key, value) = (it.split('=', limit = 2) + "").map { part -> URLDecoder.decode(part, "UTF-8") }
        key to value
    }.groupBy({ it.first }, { it.second })

internal class Part(val fileName: String?, val contentType: String?, val bytes: ByteArray)

/**
 * The parts of a multipart/form-data body, by name.
 */
internal fun HttpExchange.multipart(): Map<String, Part> {
    val boundary = requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
    if (boundary.isNullOrEmpty()) return emptyMap()
    val body = String(requestBody.readBytes(), Charsets.ISO_8859_1)
    return body.split("--$boundary").mapNotNull { section ->
        val headerEnd = section.indexOf("\r\n\r\n")
        if (headerEnd < 0) return@mapNotNull null
        val headers = section.substring(0, headerEnd)
        val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: return@mapNotNull null
        val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
        val type = Regex("Content-Type: *(\\S+)", RegexOption.IGNORE_CASE).find(headers)?.groupValues?.get(1)
        name to Part(fileName, type, section.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
    }.toMap()
}
