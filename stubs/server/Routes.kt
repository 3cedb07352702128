// Server stand-in: the table of API endpoints (path under /api/ -> handler over the store).
package stubserver

/** One request as a handler sees it: its decrypted params, its Bearer token, the server's own address. */
class Call(
    val params: Map<String, String>, val token: String?, val base: String, private val store: Store,
    private val headers: Map<String, String> = emptyMap(), val crypto: Crypto? = null
) {
    /** a request header, by its name in any case */
    fun header(name: String): String? = headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value

    /** the signed-in user, or the error that makes the app log out */
    fun user(): User = store.userByToken(token) ?: throw ApiError(ErrorCode.TOKEN_INVALID, "请先登录")

    fun userOrNull(): User? = store.userByToken(token)
}

/**
 * An endpoint: method, path under /api/, and whether its reply goes out AES-encrypted (the paths
 * EncryptInterceptor caches). The handler's result is the envelope's data.
 */
class Endpoint(val method: String, val path: String, val encrypted: Boolean = false, val handle: (Call) -> Any?)

/** The start-up endpoints here, grouped as in the app's Api; each area's come from its own file (CatalogueRoutes.kt ...). */
fun endpoints(store: Store): List<Endpoint> = catalogueEndpoints(store) + accountEndpoints(store) + pointsEndpoints(store) + libraryEndpoints(store) + listOf(
    // ---- app ----
    Endpoint("GET", "v1/app/server_time") { store.serverTime() },
    Endpoint("GET", "v1/app/config", encrypted = true) { store.clientSetting = it.header("X-Client-Setting"); store.appConfig(it.base) },
    Endpoint("GET", "v1/advert/config", encrypted = true) { store.advertConfig(it.base) },

    // ---- home ----
    Endpoint("GET", "v1/movie/index_recommend", encrypted = true) { store.indexRecommend(it.base, it.userOrNull()) },
    Endpoint("GET", "v1/notice/list") { store.notices() },

    // ---- search ----
    Endpoint("GET", "v1/search/hot_keys") { store.hotKeys() },
    Endpoint("GET", "v1/search/ranking") { store.searchRanking() },

    // ---- user ----
    Endpoint("POST", "v1/user/refresh_token") { store.refreshToken(it.token) },
    Endpoint("GET", "v1/user/info") { store.userInfo(it.base, it.user()) },
)
