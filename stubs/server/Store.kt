// Server stand-in: the in-memory store, seeded from seed.json, and the work each endpoint does on it.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File
import java.util.TimeZone
import java.util.UUID

/** The data file's shape (seed.json). Links are relative to the server ("media/x.png") or full URLs. */
class Seed(
    val types: List<MovieType>,
    val movies: List<Movie>,
    val home: List<HomeSection>,
    val adverts: Adverts,
    val app: JsonObject,
    val notice_categories: List<NoticeCategory>,
    val notices: List<Notice>,
    val search_keywords: Map<String, Int>,
    val users: List<User>,
    val playback: MutableList<Playback>,
    // the areas beyond start-up (CatalogueRoutes.kt, AccountRoutes.kt, PointsRoutes.kt, LibraryRoutes.kt)
    val lines: List<Line>, val points: PointsRules, val tasks: List<Task>, val points_flow: List<FlowSeed>,
    val unlocks: List<UnlockSeed>, val favourites: List<FavouriteSeed>, val rankings: List<Ranking>, val topics: List<Topic>,
    val comments: List<CommentSeed>, val barrage: List<BarrageSeed>, val messages: List<MessageSeed>,
    val short_videos: List<ShortVideo>, val version: Map<String, Any>, val share: Map<String, String>, val rules: Map<String, String>
)

class MovieType(val id: Int, val name: String)

class Movie(
    val id: String, val name: String, val type_id: Int, val cover: String, val classes: List<String>,
    val area: String, val year: String, val label: String, val dynamic: String, val blurb: String, var hot: Int,
    val score: String, val douban: Long, val members: List<Member>, val episodes: Map<String, Int>, val update_days: List<Int>?
)

/** A home section: the movies it lists are named (movies) or the hottest of a type (type_id, size). */
class HomeSection(
    val layout: String, val title: String, val movies: List<String>?, val type_id: Int?, val size: Int?,
    val advert: String?
)

/** slots: every advert slot the app knows; items: the adverts set up, by slot */
class Adverts(val slots: List<String>, val items: Map<String, AdvertItem>)

class AdvertItem(val image: String, val url: String)

class NoticeCategory(val id: Int, val name: String)

/** age_hours: how long before the server started it was last updated */
class Notice(val id: Int, val category_id: Int, val title: String, val content: String, val age_hours: Long, val extend: JsonElement?)

class User(
    val id: Int, var username: String, var password: String, var nickname: String, val avatar: String,
    val level: String, var integral: Int, var inviter_id: Int, val invite_code: String,
    var social_accounts: JsonElement?, val access_token: String?, val refresh_token: String?,
    var phone: String?, var email: String?, val age_hours: Long
)

/** at: when it was reported (ms; seeded ones from age_hours) */
class Playback(
    val user_id: Int, val movie_id: String, var episode_id: String, var episode_name: String, var from_code: String?,
    var current_time: Int, var duration: Int, var age_hours: Long, var at: Long = 0
)

class Store(val seed: Seed) {
    val startedAt = System.currentTimeMillis()
    val movies = seed.movies.associateBy { it.id }
    val users = seed.users.toMutableList()
    val searchCounts = seed.search_keywords.toMutableMap()

    /** access token -> user id, refresh token -> user id */
    private val accessTokens = mutableMapOf<String, Int>()
    private val refreshTokens = mutableMapOf<String, Int>()

    init {
        for (u in users) {
            u.access_token?.let { accessTokens[it] = u.id }
            u.refresh_token?.let { refreshTokens[it] = u.id }
        }
        for (p in seed.playback) if (p.at == 0L) p.at = startedAt - p.age_hours * 3600_000
    }

    /** the X-Client-Setting header (pure mode) of the app's latest app-config request */
    @Volatile var clientSetting: String? = null

    val accounts = Accounts(this)
    val points = Points(this)
    val library = Library(this)

    // ---- app ----

    fun serverTime(): Map<String, Any> =
        mapOf("timestamp" to System.currentTimeMillis(), "timezone" to TimeZone.getDefault().id)

    /** The seed's app settings plus what follows from the catalogue: tabs, filters, search screen, new notices. */
    @Synchronized
    fun appConfig(base: String): JsonObject {
        val config = seed.app.deepCopy()
        val gson = Envelope.gson
        for (about in config.getAsJsonArray("about")) {
            val entry = about.asJsonObject
            val link = entry["link"].asString
            if ('@' !in link) entry.addProperty("link", link(base, link))
        }
        val tabs = listOf(mapOf("id" to 0, "name" to RECOMMEND_TAB)) + seed.types.map { mapOf("id" to it.id, "name" to it.name) }
        config.add("index_top_nav", gson.toJsonTree(tabs))
        val filters = seed.types.map { type ->
            val ofType = seed.movies.filter { it.type_id == type.id }
            mapOf(
                "id" to type.id,
                "classname" to listOf(ALL_CLASSES) + ofType.flatMap { it.classes }.distinct(),
                "area" to listOf(ALL_AREAS) + ofType.map { it.area }.distinct(),
                "year" to listOf(ALL_YEARS) + ofType.map { it.year }.distinct().sortedDescending()
            )
        }
        config.add("movie_screen", gson.toJsonTree(mapOf("filter" to filters, "sort" to config.remove("screen_sort"))))
        val searchTypes = listOf(mapOf("name" to ALL_TYPES, "id" to 0)) + seed.types.map { mapOf("name" to it.name, "id" to it.id) }
        config.add(
            "movie_search_screen",
            gson.toJsonTree(mapOf("sort" to config.remove("search_sort"), "type" to searchTypes, "res_type" to config.remove("res_type")))
        )
        config.addProperty("new_notice", notices().sumOf { c -> (c["notices"] as List<*>).count { isNew(it as Map<*, *>) } }.toString())
        return config
    }

    /** Every advert slot; a slot with no advert has an empty image and url. */
    fun advertConfig(base: String): Map<String, Any?> = seed.adverts.slots.associateWith { advert(base, it) }

    private fun advert(base: String, slot: String): Map<String, Any> {
        val item = seed.adverts.items[slot]
        return mapOf("data" to mapOf("image" to link(base, item?.image.orEmpty()), "url" to link(base, item?.url.orEmpty())))
    }

    // ---- home ----

    /** The home sections; the playback section lists the caller's own history (empty for guests). */
    @Synchronized
    fun indexRecommend(base: String, user: User?): List<Map<String, Any?>> = seed.home.map { section ->
        val items: List<Map<String, Any?>> = when {
            section.layout == LAYOUT_PLAYBACK -> if (user == null) emptyList() else
                seed.playback.filter { it.user_id == user.id }.sortedByDescending { it.at }
                    .mapNotNull { p -> movies[p.movie_id]?.let { recommendItem(base, it, p) } }
            section.movies != null -> section.movies.mapNotNull { movies[it] }.map { recommendItem(base, it, null) }
            section.type_id != null -> hottest(section.type_id, section.size ?: 6).map { recommendItem(base, it, null) }
            else -> emptyList()
        }
        val tabIndex = seed.types.indexOfFirst { it.id == section.type_id } + 1
        mapOf(
            "layout" to section.layout,
            "title" to section.title,
            "list" to items,
            // "more" switches to the type's home tab (tab 0 is the recommend tab)
            "right" to if (tabIndex > 0) mapOf("text" to MORE, "type" to "tabs", "data" to mapOf("index" to tabIndex))
            else mapOf("text" to "", "type" to "", "data" to mapOf("index" to 0)),
            "data" to advert(base, section.advert.orEmpty())
        )
    }

    private fun hottest(typeId: Int, size: Int) = seed.movies.filter { it.type_id == typeId }.sortedByDescending { it.hot }.take(size)

    private fun recommendItem(base: String, m: Movie, p: Playback?): Map<String, Any?> = mapOf(
        "id" to m.id, "movie_id" to m.id, "movie_name" to m.name, "movie_cover" to link(base, m.cover),
        "movie_dynamic" to m.dynamic, "label" to m.label, "type_name" to typeName(m.type_id),
        "episode_id" to (p?.episode_id ?: ""), "episode_name" to (p?.episode_name ?: ""),
        "current_time" to (p?.current_time ?: 0), "duration" to (p?.duration ?: 0)
    )

    private fun typeName(id: Int) = seed.types.firstOrNull { it.id == id }?.name ?: ""

    /** Notices by category, newest first. update_time: seconds since 1970, as text. */
    @Synchronized
    fun notices(): List<Map<String, Any?>> = seed.notice_categories.map { c ->
        mapOf(
            "id" to c.id,
            "name" to c.name,
            "notices" to seed.notices.filter { it.category_id == c.id }.sortedBy { it.age_hours }.map { n ->
                mapOf(
                    "category_id" to c.id, "title" to n.title, "content" to n.content,
                    "update_time" to (startedAt / 1000 - n.age_hours * 3600).toString(), "extend" to n.extend
                )
            }
        )
    }

    private fun isNew(notice: Map<*, *>) = System.currentTimeMillis() / 1000 - (notice["update_time"] as String).toLong() < 24 * 3600

    // ---- search ----

    /** The most searched keywords. */
    @Synchronized
    fun hotKeys(size: Int = 10): List<Map<String, String>> =
        searchCounts.entries.sortedByDescending { it.value }.take(size).map { mapOf("word" to it.key) }

    /** One ranking per type: its hottest movies. */
    @Synchronized
    fun searchRanking(size: Int = 10): List<Map<String, Any>> = seed.types.map { t ->
        mapOf("title" to t.name, "list" to hottest(t.id, size).map { mapOf("word" to it.name) })
    }

    // ---- user ----

    @Synchronized
    fun userByToken(token: String?): User? = accessTokens[token]?.let { id -> users.firstOrNull { it.id == id } }

    @Synchronized
    fun userInfo(base: String, u: User): Map<String, Any?> = mapOf(
        "id" to u.id, "username" to u.username, "nickname" to u.nickname, "avatar" to link(base, u.avatar),
        "level" to u.level, "integral" to u.integral, "inviter_id" to u.inviter_id, "invite_code" to u.invite_code,
        "invite_user_num" to users.count { it.inviter_id == u.id },
        "social_accounts" to (u.social_accounts ?: emptyMap<String, Any>())
    )

    /** A new token pair for the holder of a refresh token; the old refresh token stops working (the old access token still serves requests already sent with it). */
    @Synchronized
    fun refreshToken(refresh: String?): Map<String, String> {
        val userId = refreshTokens.remove(refresh) ?: throw ApiError(ErrorCode.REFRESH_TOKEN_INVALID, "登录已过期，请重新登录")
        return issueTokens(userId)
    }

    @Synchronized
    fun issueTokens(userId: Int): Map<String, String> {
        val access = UUID.randomUUID().toString().replace("-", "")
        val refresh = UUID.randomUUID().toString().replace("-", "")
        accessTokens[access] = userId
        refreshTokens[refresh] = userId
        return mapOf("access_token" to access, "refresh_token" to refresh)
    }

    companion object {
        const val LAYOUT_PLAYBACK = "index_recommend_playback"
        const val RECOMMEND_TAB = "推荐"
        const val MORE = "更多"

        /** the first filter value of each kind means "any"; the app sends it as the default */
        const val ALL_CLASSES = "类型"
        const val ALL_AREAS = "地区"
        const val ALL_YEARS = "年份"
        const val ALL_TYPES = "全部"

        fun load(file: File): Store = Store(Gson().fromJson(file.readText(Charsets.UTF_8), Seed::class.java))

        /** A seed link made absolute against the server's own address. */
        fun link(base: String, path: String): String =
            if (path.isEmpty() || path.contains("://")) path else base.trimEnd('/') + "/" + path.trimStart('/')
    }
}
