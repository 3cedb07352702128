// Server stand-in: a small HTTP server on loopback for the app's API, URL config, media and pages.
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.util.Properties
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The settings the server shares with the app: src/main/assets/api.properties. */
class Settings(private val props: Properties) {
    val aesKey: String get() = props.getProperty("aes_key")
    val aesIv: String get() = props.getProperty("aes_iv")

    /** the config URLs of route_list ("name|url,name|url") */
    val routeUrls: List<String>
        get() = props.getProperty("route_list").orEmpty().split(',').mapNotNull { it.substringAfter('|', "").trim().ifEmpty { null } }

    /** the port of the first route on this machine, which is this server's */
    val port: Int?
        get() = routeUrls.map { URI(it) }.firstOrNull { it.host == "127.0.0.1" || it.host == "localhost" }?.port?.takeIf { it > 0 }

    companion object {
        fun load(file: File) = Settings(Properties().apply { file.inputStream().use { load(it) } })
    }
}

class StubServer(private val store: Store, settings: Settings, private val mediaDir: File, private val log: (String) -> Unit = {}) {
    private val crypto = Crypto(settings.aesKey, settings.aesIv)
    private val table = endpoints(store).associateBy { it.method + " " + API_PREFIX + it.path }
    private var http: HttpServer? = null
    private var executor: ExecutorService? = null

    /** Starts on loopback (port 0: any free port) and returns the server's URL. */
    fun start(port: Int): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        executor = Executors.newCachedThreadPool()
        server.executor = executor
        server.createContext("/") { exchange ->
            try {
                serve(exchange)
            } finally {
                exchange.close()
            }
        }
        ChatServer(store).attach(server)
        server.start()
        http = server
        return url
    }

    val url: String get() = "http://127.0.0.1:" + http!!.address.port

    /** The URL of the route config that the app's route list points at. */
    val configUrl: String get() = url + CONFIG_PATH

    fun stop() {
        http?.stop(0)
        executor?.shutdownNow()
        http = null
    }

    private fun serve(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.rawPath
        val base = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:" + http!!.address.port)
        try {
            when {
                path.startsWith(API_PREFIX) -> api(exchange, method, path, base)
                path == CONFIG_PATH && method == "GET" -> send(exchange, 200, JSON, Envelope.gson.toJson(urlConfig(base)).toByteArray())
                path.startsWith("/media/") && method == "GET" -> media(exchange, path.removePrefix("/media/"))
                path.startsWith("/web/") && method == "GET" -> send(exchange, 200, "text/html; charset=utf-8", (webPage(store, path.removePrefix("/web/"), exchange.requestURI.rawQuery) ?: page(path.removePrefix("/web/"))).toByteArray())
                path == "/chat/mobile" && method == "GET" -> send(exchange, 200, "text/html; charset=utf-8", customerServicePage(Forms.parseQuery(exchange.requestURI.rawQuery)).toByteArray())
                else -> send(exchange, 404, "text/plain; charset=utf-8", "not found".toByteArray())
            }
        } catch (e: Exception) {
            log("$method $path -> ${e.javaClass.simpleName}: ${e.message}")
            send(exchange, 500, "text/plain; charset=utf-8", (e.message ?: "error").toByteArray())
        }
    }

    private fun api(exchange: HttpExchange, method: String, path: String, base: String) {
        val endpoint = table["$method $path"]
        val reply = try {
            endpoint ?: throw ApiError(ErrorCode.NOT_FOUND, "no such endpoint: $method $path")
            val fields = if (method == "GET") Forms.parseQuery(exchange.requestURI.rawQuery)
            else Forms.parseBody(exchange.requestHeaders.getFirst("Content-Type"), exchange.requestBody.readBytes())
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()?.ifEmpty { null }
            Envelope.ok(endpoint.handle(Call(crypto.params(fields), token, base, store, exchange.requestHeaders.mapValues { it.value.firstOrNull().orEmpty() }, crypto)))
        } catch (e: ApiError) {
            Envelope.error(e.code, e.message ?: "")
        }
        log("$method $path -> ${reply.substringAfter("\"errorCode\":").substringBefore(',')}")
        if (endpoint?.encrypted == true) {
            exchange.responseHeaders.add("X-App-Data-Encrypt", "1")
            send(exchange, 200, JSON, crypto.encrypt(reply).toByteArray())
        } else {
            send(exchange, if (endpoint == null) 404 else 200, JSON, reply.toByteArray())
        }
    }

    /** The URL config (the app's UrlBean): every address is this server's. */
    private fun urlConfig(base: String): Map<String, String> = mapOf(
        "api_service" to base,
        "short_video_service" to "$base/short/",
        "captcha_url" to "$base/web/captcha",
        "captcha_url_black" to "$base/web/captcha",
        "help_url" to "$base/web/help",
        "help_url_black" to "$base/web/help",
        "gateway_websocket_url" to ChatServer.wsUrl(http!!, base),
        "points_mall_url" to "$base/web/points_mall"
    )

    private fun media(exchange: HttpExchange, name: String) {
        val file = File(mediaDir, name)
        if (name.contains('/') || name.startsWith('.') || !file.isFile) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".toByteArray())
            return
        }
        val type = when (file.extension.lowercase()) {
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "gif" -> "image/gif"
            "mp4" -> "video/mp4"
            "wav" -> "audio/wav"
            else -> "application/octet-stream"
        }
        send(exchange, 200, type, file.readBytes())
    }

    /** A plain page for the web addresses the server hands out (help, captcha, points mall, adverts). */
    private fun page(name: String): String =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$name</title></head><body><h1>$name</h1></body></html>"

    /** The customer-service chat page (outside the app): a plain page naming the user it was opened for. */
    private fun customerServicePage(query: Map<String, String>): String {
        val user = "${query["nickName"].orEmpty()} (uid ${query["uid"].orEmpty()})".replace("&", "&amp;").replace("<", "&lt;")
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>在线客服</title></head><body><h1>在线客服</h1><p>$user</p></body></html>"
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.write(body)
    }

    companion object {
        const val API_PREFIX = "/api/"
        const val CONFIG_PATH = "/config/url.json"
        private const val JSON = "application/json; charset=utf-8"
    }
}

/**
 * Starts the server: port from args[0], else from the route_list setting; data file, settings and
 * media folder from the system properties stubserver.seed, stubserver.settings, stubserver.media
 * (paths relative to the project root by default).
 */
fun main(args: Array<String>) {
    val settings = Settings.load(File(System.getProperty("stubserver.settings", "src/main/assets/api.properties")))
    val store = Store.load(File(System.getProperty("stubserver.seed", "stubs/server/seed.json")))
    val media = File(System.getProperty("stubserver.media", "stubs/server/media"))
    val port = args.firstOrNull()?.toInt() ?: settings.port ?: 0
    val server = StubServer(store, settings, media) { println(it) }
    server.start(port)
    println("stub server: ${server.url}  (route config: ${server.configUrl})")
}
