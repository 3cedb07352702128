// Server stand-in: the chat gateway (a websocket endpoint on its own loopback port, since the JDK
// HTTP server cannot upgrade) and the chat upload on the HTTP server.
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLConnection
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

/**
 * Joined to an HttpServer by attach(): it serves POST /api/v1/chat/upload and the uploaded files
 * there, and the websocket /ws/chat?token=... on a port of its own. Its threads run on the HTTP
 * server's executor, so stopping the server (shutdownNow) closes them too.
 */
class ChatServer(private val store: Store) {
    private val rooms = ChatRooms.load(File(System.getProperty("stubserver.chat", "stubs/server/chat-seed.json")))
    private val files = ConcurrentHashMap<String, Pair<String, ByteArray>>()
    private var gateway: ServerSocketChannel? = null

    /** The websocket's port. */
    val port: Int get() = (gateway!!.localAddress as InetSocketAddress).port

    fun attach(http: HttpServer) {
        val executor: Executor = http.executor ?: Executor { Thread(it).apply { isDaemon = true }.start() }
        http.createContext(PREFIX) { exchange ->
            try {
                serveHttp(exchange, http)
            } finally {
                exchange.close()
            }
        }
        val channel = ServerSocketChannel.open().bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
        gateway = channel
        executor.execute {
            try {
                while (true) {
                    val socket = channel.accept()
                    executor.execute { serveSocket(socket, http) }
                }
            } catch (_: Exception) {
                // closed, or the executor was shut down
            } finally {
                channel.close()
            }
        }
        servers[http] = this
    }

    private fun serveSocket(channel: SocketChannel, http: HttpServer) {
        val socket = ChatSocket(channel)
        try {
            val handshake = socket.readHandshake() ?: return socket.reject(400, "Bad Request")
            if (handshake.path != WS_PATH) return socket.reject(404, "Not Found")
            val token = handshake.query["token"]?.ifEmpty { null }
                ?: handshake.headers["authorization"]?.removePrefix("Bearer")?.trim()?.ifEmpty { null }
            val user = token?.let { store.userByToken(it) }
            // no token: a guest; an unknown token: turned down (the app logs in again)
            if (token != null && user == null) return socket.reject(401, "Unauthorized")
            socket.accept(handshake)
            val host = handshake.headers["host"]?.substringBeforeLast(':') ?: "127.0.0.1"
            val conn = ChatConnection(socket, user, "http://$host:${http.address.port}")
            rooms.open(conn)
            try {
                while (true) {
                    val text = socket.readMessage() ?: break
                    rooms.receive(conn, text)
                }
            } finally {
                rooms.close(conn)
            }
        } catch (_: Exception) {
        } finally {
            socket.close()
        }
    }

    private fun serveHttp(exchange: HttpExchange, http: HttpServer) {
        val path = exchange.requestURI.rawPath
        val base = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:" + http.address.port)
        when {
            path == PREFIX + "upload" && exchange.requestMethod == "POST" -> {
                val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()
                val reply = if (store.userByToken(token) == null) {
                    Envelope.error(ErrorCode.TOKEN_INVALID, "请先登录")
                } else {
                    val boundary = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
                        .substringAfter("boundary=", "").trim('"', ' ').substringBefore(';')
                    val part = Forms.multipart(exchange.requestBody.readBytes(), boundary).firstOrNull { it.name == "file" && it.filename != null }
                    when {
                        part == null || part.content.isEmpty() -> Envelope.error(ErrorCode.BAD_REQUEST, "没有文件")
                        part.content.size > MAX_FILE -> Envelope.error(ErrorCode.BAD_REQUEST, "文件太大")
                        else -> {
                            val ext = part.filename!!.substringAfterLast('.', "").filter { it.isLetterOrDigit() }.take(8)
                            val name = UUID.randomUUID().toString().replace("-", "") + if (ext.isEmpty()) "" else ".$ext"
                            files[name] = (URLConnection.guessContentTypeFromName(part.filename) ?: "application/octet-stream") to part.content
                            Envelope.ok(mapOf("url" to "$base${PREFIX}file/$name", "size" to part.content.size))
                        }
                    }
                }
                send(exchange, 200, "application/json; charset=utf-8", reply.toByteArray())
            }
            path.startsWith(PREFIX + "file/") && exchange.requestMethod == "GET" -> {
                val file = files[path.removePrefix(PREFIX + "file/")]
                if (file == null) send(exchange, 404, "text/plain; charset=utf-8", "not found".toByteArray())
                else send(exchange, 200, file.first, file.second)
            }
            else -> send(exchange, 404, "text/plain; charset=utf-8", "not found".toByteArray())
        }
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.write(body)
    }

    companion object {
        const val PREFIX = "/api/v1/chat/"
        const val WS_PATH = "/ws/chat"
        private const val MAX_FILE = 10 shl 20
        private val servers = Collections.synchronizedMap(WeakHashMap<HttpServer, ChatServer>())

        /** The gateway URL the URL config hands out for the HTTP server at [base]. */
        fun wsUrl(http: HttpServer, base: String): String =
            "ws://" + URI(base).host + ":" + servers.getValue(http).port + WS_PATH
    }
}
