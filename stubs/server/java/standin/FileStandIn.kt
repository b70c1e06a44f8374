/*
 * Stand-in for the upload API (PUT api/v1/file, multipart parts "file" and "type": "0" an image,
 * "1" a recording), which stores the file and answers {"sourceUrl": ...}, and for the file host
 * that serves it back under /files/ with Range support (206). The seeded covers and pictures are
 * generated as one-colour PNGs and the seeded audio as WAVs of silence.
 */
package standin

import com.sun.net.httpserver.HttpExchange
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.imageio.ImageIO

internal object FileStandIn {
    private val files = mutableMapOf<String, ByteArray>()
    private var uploads = 0

    private val types = mapOf("png" to "image/png", "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "wav" to "audio/wav",
        "m4a" to "audio/mp4", "mp4" to "audio/mp4", "mp3" to "audio/mpeg", "3gp" to "audio/3gpp", "amr" to "audio/amr")

    /** A seeded file: name.png as a square of the colour [value] (#rrggbb), name.wav as [value] seconds of silence. */
    fun generate(name: String, value: String) {
        files[name] = if (name.endsWith(".wav")) wav(value.toInt()) else ByteArrayOutputStream().also { out ->
            val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { color = Color.decode(value); fillRect(0, 0, 96, 96); dispose() }
            ImageIO.write(image, "png", out)
        }.toByteArray()
    }

    private fun wav(seconds: Int, rate: Int = 8000): ByteArray = ByteBuffer.allocate(44 + rate * 2 * seconds)
        .order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + rate * 2 * seconds).put("WAVEfmt ".toByteArray())
        .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(rate * 2 * seconds).array()

    fun upload(exchange: HttpExchange) {
        synchronized(files) {
            if (exchange.requestMethod != "PUT") return exchange.respond(405, "")
            if (exchange.viewer() == null) return exchange.respond(401, """{"code":401,"message":"Unauthorized"}""")
            val parts = parts(exchange)
            val (head, bytes) = parts["file"] ?: return exchange.respond(400, """{"code":400,"message":"no file"}""")
            val type = parts["type"]?.second?.toString(Charsets.UTF_8)
            val extension = Regex("filename=\"[^\"]*\\.(\\w+)\"").find(head)?.groupValues?.get(1)?.lowercase()
                ?.takeIf { it in types } ?: if (type == "1") "m4a" else "jpg"
            exchange.respond(200, """{"sourceUrl":"${store(exchange, bytes, extension)}"}""")
        }
    }

    /** Keeps an uploaded file and gives the URL it is served at. */
    fun store(exchange: HttpExchange, bytes: ByteArray, extension: String): String = synchronized(files) {
        val name = "u${++uploads}.$extension"
        files[name] = bytes
        "${exchange.baseUrl()}files/$name"
    }

    /** The multipart parts by name: each part's headers and its bytes. */
    fun parts(exchange: HttpExchange): Map<String, Pair<String, ByteArray>> {
        val boundary = exchange.requestHeaders.getFirst("Content-Type").orEmpty().substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) return mapOf()
        return String(exchange.requestBody.readBytes(), Charsets.ISO_8859_1).split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("; name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to (head to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }.toMap()
    }

    fun serve(exchange: HttpExchange) {
        val name = exchange.requestURI.path.removePrefix("/files/")
        val bytes = synchronized(files) { files[name] } ?: return exchange.respond(404, "")
        // Only the first range in the Range header is served, as one 206 body; a request for
        // several ranges never gets a multipart/byteranges answer.
        val range = Regex("bytes=(\\d*)-(\\d*)").find(exchange.requestHeaders.getFirst("Range").orEmpty())?.destructured
        val last = bytes.size - 1
        val (from, to) = range?.let { (a, b) ->
            if (a.isEmpty()) maxOf(0, bytes.size - (b.toIntOrNull() ?: 0)) to last else a.toInt() to minOf(b.toIntOrNull() ?: last, last)
        } ?: (0 to last)
        exchange.responseHeaders.add("Content-Type", types[name.substringAfterLast('.')] ?: "application/octet-stream")
        exchange.responseHeaders.add("Accept-Ranges", "bytes")
        if (range != null && from > to) {
            exchange.responseHeaders.add("Content-Range", "bytes */${bytes.size}")
            exchange.sendResponseHeaders(416, -1)
            return exchange.close()
        }
        if (range != null) exchange.responseHeaders.add("Content-Range", "bytes $from-$to/${bytes.size}")
        exchange.sendResponseHeaders(if (range != null) 206 else 200, (to - from + 1).toLong())
        exchange.responseBody.use { it.write(bytes, from, to - from + 1) }
    }
}
