/*
 * Stand-in for the file hosting of the app's servers: keeps the files it is given and serves
 * them under /files/.
 */
package standin

import com.sun.net.httpserver.HttpExchange
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

internal object Files {
    private class Stored(val type: String, val bytes: ByteArray)

    private val files = ConcurrentHashMap<String, Stored>()

    /**
     * Stores the bytes and gives the URL they are served at.
     */
    fun put(fileName: String, bytes: ByteArray, type: String?): String {
        val name = "${UUID.randomUUID()}-${fileName.replace(Regex("[^\\w.-]"), "_")}"
        files[name] = Stored(type ?: "application/octet-stream", bytes)
        return "${StandInServer.URL}files/$name"
    }

    fun handle(exchange: HttpExchange) {
        val file = files[exchange.requestURI.path.removePrefix("/files/")]
            ?: return exchange.respond(404, "", "text/plain")
        exchange.respond(200, file.bytes, file.type)
    }
}
