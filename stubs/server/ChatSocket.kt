// Server stand-in: one websocket connection (RFC 6455, text messages, ping/pong, close) on a socket channel.
package stubserver

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.IOException
import java.net.URLDecoder
import java.nio.channels.SocketChannel
import java.security.MessageDigest
import java.util.Base64

/** The handshake request: its path and query fields, and its headers (names in lower case). */
class Handshake(val path: String, val query: Map<String, String>, val headers: Map<String, String>)

/**
 * A server-side websocket over a blocking channel, so that interrupting the thread that reads it
 * closes it. Reads happen on one thread; send() may be called from any.
 */
class ChatSocket(private val channel: SocketChannel) {
    private val input = BufferedInputStream(channel.socket().getInputStream())
    private val output = channel.socket().getOutputStream()

    /** Reads the HTTP upgrade request; null when it is not one. */
    fun readHandshake(): Handshake? {
        val requestLine = readLine() ?: return null
        val headers = mutableMapOf<String, String>()
        while (true) {
            val line = readLine() ?: return null
            if (line.isEmpty()) break
            val colon = line.indexOf(':')
            if (colon > 0) headers[line.substring(0, colon).trim().lowercase()] = line.substring(colon + 1).trim()
        }
        val parts = requestLine.split(' ')
        if (parts.size < 3 || parts[0] != "GET") return null
        // Sec-WebSocket-Version is never checked here, whereas RFC 6455 has a server refuse an
        // upgrade whose version it does not support and name the versions it speaks in that
        // header.
        if (headers["upgrade"]?.equals("websocket", ignoreCase = true) != true || headers["sec-websocket-key"] == null) return null
        val target = parts[1]
        val query = target.substringAfter('?', "").split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        return Handshake(target.substringBefore('?'), query, headers)
    }

    /** Answers the handshake: switches to the websocket protocol. */
    fun accept(handshake: Handshake) {
        val key = handshake.headers.getValue("sec-websocket-key")
        val digest = MessageDigest.getInstance("SHA-1").digest((key + GUID).toByteArray(Charsets.US_ASCII))
        writeRaw(
            "HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
                "Sec-WebSocket-Accept: ${Base64.getEncoder().encodeToString(digest)}\r\n\r\n"
        )
    }

    /** Turns the handshake down with an HTTP status, then closes. */
    fun reject(status: Int, reason: String) {
        val body = reason.toByteArray()
        try {
            writeRaw("HTTP/1.1 $status $reason\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n$reason")
        } finally {
            close()
        }
    }

    /** The next text message; null once the peer closes or the connection ends. Pings are answered. */
    fun readMessage(): String? {
        val message = ByteArrayOutputStream()
        try {
            while (true) {
                val b0 = readByte()
                val b1 = readByte()
                val fin = b0 and 0x80 != 0
                val opcode = b0 and 0x0F
                var length = (b1 and 0x7F).toLong()
                if (length == 126L) length = ((readByte() shl 8) or readByte()).toLong()
                else if (length == 127L) {
                    length = 0
                    repeat(8) { length = (length shl 8) or readByte().toLong() }
                }
                if (length > MAX_MESSAGE || message.size() + length > MAX_MESSAGE) {
                    sendFrame(OP_CLOSE, closePayload(1009))
                    return null
                }
                // A frame without the mask bit is read as it is, although RFC 6455 requires every
                // frame from a client to be masked and the server to fail the connection on one
                // that is not.
                val mask = if (b1 and 0x80 != 0) ByteArray(4) { readByte().toByte() } else null
                val payload = ByteArray(length.toInt())
                var read = 0
                while (read < payload.size) {
                    val n = input.read(payload, read, payload.size - read)
                    if (n < 0) throw EOFException()
                    read += n
                }
                if (mask != null) for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
                when (opcode) {
                    // Binary frames are joined into the same text string as text frames, and a new
                    // text or binary frame that arrives in the middle of a fragmented message is
                    // appended instead of refused. RFC 6455 keeps binary data apart from text,
                    // treats such a frame as a protocol error, and requires text to be valid
                    // UTF-8, which is not checked here.
                    OP_TEXT, OP_BINARY, OP_CONTINUATION -> {
                        message.write(payload)
                        if (fin) return message.toString(Charsets.UTF_8.name())
                    }
                    // Control frames are not checked for a payload of at most 125 bytes or for the
                    // fin bit, both of which RFC 6455 requires.
                    OP_PING -> sendFrame(OP_PONG, payload)
                    OP_PONG -> {}
                    OP_CLOSE -> {
                        sendFrame(OP_CLOSE, payload.copyOf(minOf(payload.size, 2)))
                        return null
                    }
                    else -> {
                        sendFrame(OP_CLOSE, closePayload(1002))
                        return null
                    }
                }
            }
        } catch (e: IOException) {
            return null
        }
    }

    /** Sends a text message; false when the connection is gone. */
    fun send(text: String): Boolean = try {
        sendFrame(OP_TEXT, text.toByteArray(Charsets.UTF_8))
        true
    } catch (e: IOException) {
        false
    }

    fun close() {
        try {
            channel.close()
        } catch (_: IOException) {
        }
    }

    @Synchronized
    private fun sendFrame(opcode: Int, payload: ByteArray) {
        val head = ByteArrayOutputStream()
        head.write(0x80 or opcode)
        when {
            payload.size < 126 -> head.write(payload.size)
            payload.size < 65536 -> {
                head.write(126)
                head.write(payload.size shr 8)
                head.write(payload.size and 0xFF)
            }
            else -> {
                head.write(127)
                for (shift in 56 downTo 0 step 8) head.write(((payload.size.toLong() shr shift) and 0xFFL).toInt())
            }
        }
        output.write(head.toByteArray() + payload)
        output.flush()
    }

    @Synchronized
    private fun writeRaw(text: String) {
        output.write(text.toByteArray(Charsets.UTF_8))
        output.flush()
    }

    private fun closePayload(code: Int) = byteArrayOf((code shr 8).toByte(), (code and 0xFF).toByte())

    private fun readByte(): Int {
        val b = input.read()
        if (b < 0) throw EOFException()
        return b
    }

    /** A CRLF-terminated header line, or null at the end of the stream. */
    private fun readLine(): String? {
        val line = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            if (b < 0) return null
            if (b == '\n'.code) return line.toString(Charsets.UTF_8.name()).trimEnd('\r')
            if (line.size() > 8192) return null
            line.write(b)
        }
    }

    private companion object {
        const val GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"
        const val MAX_MESSAGE = 1L shl 20
        const val OP_CONTINUATION = 0x0
        const val OP_TEXT = 0x1
        const val OP_BINARY = 0x2
        const val OP_CLOSE = 0x8
        const val OP_PING = 0x9
        const val OP_PONG = 0xA
    }
}
