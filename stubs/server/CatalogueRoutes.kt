// Server stand-in: the catalogue endpoints (category lists, search, rankings, topics, schedule,
// detail, episodes per source line, play/download URLs, resources, short videos).
package stubserver

import java.util.Collections

/** A source line: type 1 lines are points lines (preview until unlocked), type 0 lines are free. */
class Line(
    val code: String, val name: String, val type: Int, val tips: String,
    val need_to_parse: Boolean, val download_need_to_parse: Boolean
)

class Member(val type: Int, val name: String)

/** type_id 0: every type */
class Ranking(val id: Int, val title: String, val type_id: Int)

class Topic(val id: String, val name: String, val cover: String, val description: String, val age_hours: Long, val movies: List<String>)

class ShortVideo(val douban: Long, val title: String, val play_addr: String)

/** Episode [number] of a movie: its id (movie id + 2 digits) is the same on every line. */
class Episode(val movie: Movie, val number: Int) {
    val id: String get() = movie.id + "%02d".format(number)
}

fun catalogueEndpoints(store: Store): List<Endpoint> = listOf(
    locked(store, "GET", "v1/movie/query") { store.movieQuery(it) },
    locked(store, "GET", "v1/search/list") { store.search(it) },
    locked(store, "GET", "v1/search/complete") { store.complete(it.str("keyword")) },
    locked(store, "GET", "v1/ranking/list") { c -> store.seed.rankings.map { mapOf("id" to it.id, "title" to it.title, "list" to store.ranked(c, it.id).take(10)) } },
    locked(store, "GET", "v1/ranking/detail") { c -> store.ranked(c, c.int("id", 0)).page(c, 10) },
    locked(store, "GET", "v1/movie/schedule") { store.schedule(it.base) },
    locked(store, "GET", "v1/user/may_like") { store.mayLike(it) },
    locked(store, "GET", "v1/movie/sort_more") { c -> store.ofType(c.int("type_id", 0)).page(c).map { store.videoBean(c.base, it) } },
    locked(store, "POST", "v1/movie/index_vod_list") { c -> store.indexVodList(c) },
    locked(store, "GET", "v1/movie/explore") { store.explore(it) },
    locked(store, "GET", "v1/movie/recommend") { store.movieRecommend(it) },
    locked(store, "GET", "v1/movie/topics") { c -> store.seed.topics.filter { c.need("id") in it.movies }.map { store.topicItem(c.base, it) } },
    locked(store, "GET", "v1/topic/list") { c ->
        val topics = store.seed.topics.sortedBy { it.age_hours }
        mapOf("total" to topics.size, "list" to topics.page(c).map { store.topicItem(c.base, it) })
    },
    locked(store, "GET", "v1/topic/detail") { store.topicDetail(it) },
    locked(store, "GET", "v1/movie/detail") { store.movieDetail(it) },
    locked(store, "GET", "v1/movie/play_list") { c ->
        val movie = store.movie(c.need("movie_id"))
        store.playFrom(c.base, movie).firstOrNull { it["code"] == c.need("code") }?.get("list")
            ?: throw ApiError(ErrorCode.NOT_FOUND, "该线路暂无播放资源")
    },
    locked(store, "POST", "v1/movie/parse") { store.parse(it, download = false) },
    locked(store, "POST", "v1/movie/download_parse") { store.parse(it, download = true) },
    locked(store, "GET", "v1/movie/resource") { store.videoResource(it) },
    locked(store, "GET", "v1/short_video/list") { c ->
        val videos = store.seed.short_videos
        mapOf("total" to videos.size, "list" to videos.page(c).map {
            mapOf("douban" to it.douban, "title" to it.title, "play_addr" to Store.link(c.base, it.play_addr))
        })
    },
)

/** code of a resource request that found nothing for the title (the app then searches for it) */
const val RESOURCE_NOT_FOUND = 40000

fun Store.movie(id: String): Movie = movies[id] ?: throw ApiError(ErrorCode.NOT_FOUND, "影片不存在")

fun Store.typeNameOf(m: Movie): String = seed.types.firstOrNull { it.id == m.type_id }?.name ?: ""

fun Store.ofType(typeId: Int): List<Movie> = seed.movies.filter { typeId == 0 || it.type_id == typeId }.sortedByDescending { it.hot }

fun Store.line(code: String): Line = seed.lines.firstOrNull { it.code == code } ?: throw ApiError(ErrorCode.NOT_FOUND, "线路不存在")

fun Store.episodeCount(m: Movie): Int = m.episodes.values.maxOrNull() ?: 0

fun Store.episodeName(m: Movie, number: Int): String = when {
    episodeCount(m) <= 1 -> "正片"
    typeNameOf(m) == "综艺" -> "第${number}期"
    else -> "第${number}集"
}

/** An episode by id; it must be on the line when one is named. */
fun Store.episode(id: String, line: Line? = null): Episode {
    val movie = movies[id.dropLast(2)]
    val number = id.takeLast(2).toIntOrNull() ?: 0
    val count = when {
        movie == null -> 0
        line == null -> episodeCount(movie)
        else -> movie.episodes[line.code] ?: 0
    }
    if (movie == null || number !in 1..count) throw ApiError(ErrorCode.NOT_FOUND, "剧集不存在")
    return Episode(movie, number)
}

fun Store.mediaUrl(base: String, e: Episode, line: Line, preview: Boolean): String =
    Store.link(base, "media/" + (if (preview) "preview.wav" else "episode.wav") + "?v=${e.movie.id}-${line.code}-%02d".format(e.number))

// ---- list items, as the app's beans read them ----

fun Store.movieItem(base: String, m: Movie): Map<String, Any?> = mapOf(
    "id" to m.id, "name" to m.name, "cover" to Store.link(base, m.cover), "dynamic" to m.dynamic,
    "label" to m.label, "type_name" to typeNameOf(m)
)

fun Store.resultItem(base: String, m: Movie, user: User?): Map<String, Any?> = movieItem(base, m) + mapOf(
    "blurb" to m.blurb, "year" to m.year, "tags" to m.classes.map { mapOf("name" to it) },
    "members" to m.members.map { mapOf("type" to it.type, "name" to it.name) },
    "is_collect" to (user != null && library.isFavourite(user, m.id))
)

fun Store.videoBean(base: String, m: Movie): Map<String, Any?> = mapOf(
    "vodId" to m.id, "vodName" to m.name, "vodPic" to Store.link(base, m.cover), "vodScore" to m.score,
    "list" to seed.lines.filter { (m.episodes[it.code] ?: 0) > 0 }.map { mapOf("name" to it.name, "url" to Store.link(base, "web/movie/${m.id}/${it.code}")) },
    "mResourceList" to emptyList<Any>()
)

fun Store.topicItem(base: String, t: Topic): Map<String, Any?> =
    mapOf("id" to t.id, "name" to t.name, "cover" to Store.link(base, t.cover), "itemType" to 0)

// ---- lists ----

private fun matches(value: String, filter: String, any: String) = filter.isEmpty() || filter == any || value == filter

private fun sorted(list: List<Movie>, sort: String): List<Movie> = when (sort) {
    "by_time" -> list.sortedWith(compareByDescending<Movie> { it.year }.thenByDescending { it.hot })
    "by_hot" -> list.sortedByDescending { it.hot }
    else -> list
}

/** A category list: type, class, area and year filters ("类型"/"地区"/"年份" or empty: any), sort, paging. */
fun Store.movieQuery(c: Call): Map<String, Any> {
    val typeId = c.int("type_id", 0)
    val found = seed.movies.filter {
        (typeId == 0 || it.type_id == typeId) && (c.str("class").let { f -> f.isEmpty() || f == Store.ALL_CLASSES || f in it.classes }) &&
            matches(it.area, c.str("area"), Store.ALL_AREAS) && matches(it.year, c.str("year"), Store.ALL_YEARS)
    }
    return mapOf("list" to sorted(found, c.str("sort")).page(c).map { movieItem(c.base, it) })
}

/**
 * A search: keyword in the name (res_type by_movie_name) or in a member's name (by_member_name),
 * category (type id, 0 all), sort (by_default: best match, by_time, by_hot), paging. A first page
 * counts the keyword for the hot keys.
 */
fun Store.search(c: Call): Map<String, Any> {
    val keyword = c.need("keyword")
    val byMember = c.str("res_type") == "by_member_name"
    val category = c.int("category", 0)
    val found = seed.movies.filter { m ->
        (category == 0 || m.type_id == category) &&
            if (byMember) m.members.any { it.name.contains(keyword, ignoreCase = true) } else m.name.contains(keyword, ignoreCase = true)
    }
    val ordered = when (val sort = c.str("sort")) {
        "by_time", "by_hot" -> sorted(found, sort)
        else -> found.sortedWith(compareBy<Movie>({ if (it.name == keyword) 0 else if (it.name.startsWith(keyword)) 1 else 2 }).thenByDescending { it.hot })
    }
    if (c.int("page", 1) == 1) searchCounts[keyword] = (searchCounts[keyword] ?: 0) + 1
    val user = c.userOrNull()
    return mapOf("total" to found.size, "list" to ordered.page(c).map { resultItem(c.base, it, user) }, "res_type" to (if (byMember) "by_member_name" else "by_movie_name"))
}

/** Names that complete the typed text: those starting with it first, then the hottest. */
fun Store.complete(keyword: String): List<Map<String, String>> = if (keyword.isEmpty()) emptyList() else
    seed.movies.filter { it.name.contains(keyword, ignoreCase = true) }
        .sortedWith(compareBy<Movie> { if (it.name.startsWith(keyword)) 0 else 1 }.thenByDescending { it.hot })
        .take(10).map { mapOf("name" to it.name) }

/** The movies of a ranking, hottest first. */
fun Store.ranked(c: Call, id: Int): List<Map<String, Any?>> {
    val ranking = seed.rankings.firstOrNull { it.id == id } ?: throw ApiError(ErrorCode.NOT_FOUND, "榜单不存在")
    val user = c.userOrNull()
    return ofType(ranking.type_id).map { resultItem(c.base, it, user) }
}

private val WEEKDAYS = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")

/** Each weekday with the titles updated on it. */
fun Store.schedule(base: String): List<Map<String, Any>> = WEEKDAYS.mapIndexed { i, name ->
    mapOf("week" to i + 1, "name" to name, "list" to seed.movies.filter { it.update_days.orEmpty().contains(i + 1) }
        .sortedByDescending { it.hot }.map { movieItem(base, it) })
}

/**
 * Titles like those the user favourited or watched (most shared classes, then hottest), none of
 * those themselves; the hottest titles for a guest or a user with no history.
 */
fun Store.mayLike(c: Call): List<Map<String, Any?>> {
    val user = c.userOrNull()
    val seen = if (user == null) emptySet() else library.favouriteIds(user) + seed.playback.filter { it.user_id == user.id }.map { it.movie_id }
    val classes = seen.mapNotNull { movies[it] }.flatMap { it.classes }.toSet()
    return seed.movies.filter { it.id !in seen }
        .sortedWith(compareByDescending<Movie> { m -> m.classes.count { it in classes } }.thenByDescending { it.hot })
        .take(9).map { movieItem(c.base, it) }
}

/** The channel list of a type: the JSON of List<VideoBean>, AES-encrypted, as hex text. */
fun Store.indexVodList(c: Call): String {
    val list = ofType(c.int("type_id", 0)).page(c, 10).map { videoBean(c.base, it) }
    if (list.isEmpty()) return ""
    val sealed = c.crypto!!.encrypt(Envelope.gson.toJson(list))
    return sealed.toByteArray(Charsets.UTF_8).joinToString("") { "%02x".format(it) }
}

/** Cards to swipe: titles the user has not favourited, in a new order each time, and their favourites count. */
fun Store.explore(c: Call): Map<String, Any> {
    val user = c.userOrNull()
    val favourites = if (user == null) emptySet() else library.favouriteIds(user)
    val cards = seed.movies.filter { it.id !in favourites }.toMutableList().also { Collections.shuffle(it) }
    return mapOf("collect_num" to favourites.size, "list" to cards.take(10).map { movieItem(c.base, it) })
}

/** "换一换": titles of the same type, most alike first, six at a time, the next six on each call. */
fun Store.movieRecommend(c: Call): Map<String, Any> {
    val movie = movie(c.need("id"))
    val typeId = c.int("type_id", movie.type_id)
    val candidates = seed.movies.filter { it.id != movie.id && it.type_id == typeId }
        .sortedWith(compareByDescending<Movie> { m -> m.classes.count { it in movie.classes } }.thenByDescending { it.hot })
    if (candidates.isEmpty()) return mapOf("more" to false, "list" to emptyList<Any>())
    val turn = library.nextTurn(movie.id)
    val start = (turn * RECOMMEND_SIZE) % candidates.size
    val page = (candidates.drop(start) + candidates.take(start)).take(RECOMMEND_SIZE)
    return mapOf("more" to (candidates.size > RECOMMEND_SIZE), "list" to page.map { movieItem(c.base, it) })
}

private const val RECOMMEND_SIZE = 6

fun Store.topicDetail(c: Call): Map<String, Any?> {
    val topic = seed.topics.firstOrNull { it.id == c.need("id") } ?: throw ApiError(ErrorCode.NOT_FOUND, "专题不存在")
    return mapOf(
        "id" to topic.id, "name" to topic.name, "cover" to Store.link(c.base, topic.cover),
        "create_time" to Times.hoursAgo(startedAt, topic.age_hours) / 1000, "view" to library.viewTopic(topic.id),
        "description" to topic.description, "movies" to topic.movies.mapNotNull { movies[it] }.map { movieItem(c.base, it) }
    )
}

// ---- detail, episodes, play URLs ----

/** The lines a movie is on, each with its episodes. */
fun Store.playFrom(base: String, m: Movie): List<Map<String, Any?>> = seed.lines.filter { (m.episodes[it.code] ?: 0) > 0 }.map { line ->
    val count = m.episodes.getValue(line.code)
    mapOf(
        "code" to line.code, "name" to line.name, "type" to line.type, "total" to count, "tips" to line.tips,
        "need_to_parse" to line.need_to_parse, "download_need_to_parse" to line.download_need_to_parse,
        "player_headers" to emptyList<Any>(), "player_user_agent" to "",
        "list" to (1..count).map { n ->
            val e = Episode(m, n)
            // a line that needs a parse gives the page the parse reads; the parse gives the media
            val page = Store.link(base, "web/play/${m.id}/${line.code}/%02d".format(n))
            mapOf(
                "episode_id" to e.id, "episode_name" to episodeName(m, n), "from_code" to line.code,
                "play_url" to if (line.need_to_parse) page else mediaUrl(base, e, line, preview = false),
                "ready_to_play" to !line.need_to_parse, "urlForAnalysis" to if (line.need_to_parse) page else ""
            )
        }
    )
}

/** The detail page of a movie (each view makes it hotter), with the user's favourite flag and last position. */
fun Store.movieDetail(c: Call): Map<String, Any?> {
    val m = movie(c.need("id"))
    m.hot++
    val user = c.userOrNull()
    val last = user?.let { u -> seed.playback.firstOrNull { it.user_id == u.id && it.movie_id == m.id } }
    return mapOf(
        "id" to m.id, "name" to m.name, "cover" to Store.link(c.base, m.cover), "content" to m.blurb, "area" to m.area,
        "year" to m.year, "hot" to m.hot.toString(), "popularity_score" to (m.hot / 200).coerceIn(1, 5), "type_id" to m.type_id,
        "type_name" to typeNameOf(m), "tags" to m.classes.map { mapOf("name" to it) },
        "members" to m.members.map { mapOf("type" to it.type, "name" to it.name) },
        "play_from" to playFrom(c.base, m), "recommendList" to null,
        "has_related_topics" to seed.topics.any { m.id in it.movies },
        "is_collect" to (user != null && library.isFavourite(user, m.id)),
        "last_playback" to last?.let { mapOf("episode_id" to it.episode_id, "current_time" to it.current_time) }
    )
}

/**
 * The media of an episode (from_code, episode_id; url is the page the line gave). A free line, a
 * free episode or one the user unlocked gives the full media; otherwise the preview, with what an
 * unlock would cost. Downloads likewise (download_url).
 */
fun Store.parse(c: Call, download: Boolean): Map<String, Any?> {
    val line = line(c.need("from_code"))
    val e = episode(c.need("episode_id"), line)
    val user = c.userOrNull()
    val access = if (line.type == 1) points.access(user, e) else Access.FREE
    val full = access != Access.LOCKED
    val url = mediaUrl(c.base, e, line, preview = !full)
    val cost = if (full) 0 else seed.points.per_episode
    val canUnlock = !full && user != null && user.integral >= cost
    if (download) return mapOf(
        "download_url" to url, "is_free" to (access == Access.FREE), "is_downloadable" to full,
        "can_unlock" to canUnlock, "points_required" to cost
    )
    val tips = when {
        line.type != 1 -> null
        access == Access.FREE -> mapOf("text" to "本集免费观看，{label}", "action" to mapOf("type" to "text", "label" to "更多剧集可使用积分解锁"))
        access == Access.UNLOCKED -> mapOf(
            "text" to "已使用积分解锁，{label}",
            "action" to mapOf("type" to "text", "label" to "${points.daysLeft(user!!, e)}天内可观看和下载")
        )
        else -> null
    }
    return mapOf(
        "url" to url, "is_preview" to !full, "is_free" to (access == Access.FREE), "is_unlocked" to (access == Access.UNLOCKED),
        "can_unlock" to canUnlock, "current_points" to (user?.integral ?: 0), "points_required" to cost,
        "token_expiry_days" to seed.points.expiry_days, "player_tips" to tips
    )
}

/** A title's play resources, by catalogue id or (type "douban") douban id. */
fun Store.videoResource(c: Call): Map<String, Any?> {
    val id = c.need("id")
    val movie = if (c.str("type") == "douban") seed.movies.firstOrNull { it.douban.toString() == id } else movies[id]
    return videoBean(c.base, movie ?: throw ApiError(RESOURCE_NOT_FOUND, "暂无该影片的播放资源"))
}
