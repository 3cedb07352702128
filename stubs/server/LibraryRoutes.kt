// Server stand-in: the user's library and what users send (favourites, playback history, comments,
// danmaku, feedback), system messages and the version check.
package stubserver

class FavouriteSeed(val user_id: Int, val movie_id: String, val age_hours: Long)

class ReplySeed(val id: String, val user_id: Int, val content: String, val reply_to: String?, val age_hours: Long)

class CommentSeed(val id: String, val movie_id: String, val user_id: Int, val content: String, val age_hours: Long, val replies: List<ReplySeed>)

class BarrageSeed(val movie_id: String, val episode_id: String, val user_id: Int, val content: String, val time: Int)

/** type 0 text, 1 a link to open, 2 a movie id to play */
class MessageSeed(val type: Int, val content: String, val age_hours: Long)

class Library(private val store: Store) {
    class Favourite(val id: Int, val userId: Int, val movieId: String, val at: Long)
    class Reply(val id: String, val commentId: String, val userId: Int, val content: String, val replyTo: String?, val at: Long)
    class Comment(val id: String, val movieId: String, val userId: Int, val content: String, val at: Long, val replies: MutableList<Reply>)
    class Barrage(val id: Int, val movieId: String, val episodeId: String, val userId: Int, val content: String, val time: Int, val at: Long)
    class Feedback(val userId: Int?, val vodId: String, val title: String, val content: String, val at: Long)

    private fun ago(hours: Long) = Times.hoursAgo(store.startedAt, hours)

    val favourites = store.seed.favourites.mapIndexed { i, f -> Favourite(i + 1, f.user_id, f.movie_id, ago(f.age_hours)) }.toMutableList()
    val comments = store.seed.comments.map { c ->
        Comment(c.id, c.movie_id, c.user_id, c.content, ago(c.age_hours), c.replies.map { Reply(it.id, c.id, it.user_id, it.content, it.reply_to, ago(it.age_hours)) }.toMutableList())
    }.toMutableList()
    val barrage = store.seed.barrage.mapIndexed { i, b -> Barrage(i + 1, b.movie_id, b.episode_id, b.user_id, b.content, b.time, store.startedAt) }.toMutableList()
    val feedback = mutableListOf<Feedback>()
    private var lastCommentId = comments.flatMap { c -> c.replies.map { it.id } + c.id }.mapNotNull { it.toIntOrNull() }.maxOrNull() ?: 0
    private val topicViews = mutableMapOf<String, Int>()
    private val recommendTurns = mutableMapOf<String, Int>()

    fun viewTopic(id: String): Int = ((topicViews[id] ?: 0) + 1).also { topicViews[id] = it }

    /** how often the recommendations of a movie were asked for before */
    fun nextTurn(movieId: String): Int = (recommendTurns[movieId] ?: 0).also { recommendTurns[movieId] = it + 1 }

    private fun userOf(id: Int) = store.users.firstOrNull { it.id == id }

    // ---- favourites ----

    fun isFavourite(user: User, movieId: String) = favourites.any { it.userId == user.id && it.movieId == movieId }

    fun favouriteIds(user: User): Set<String> = favourites.filter { it.userId == user.id }.map { it.movieId }.toSet()

    /** Adds a favourite (again: no change); a new one counts for the daily task. */
    fun addFavourite(user: User, movieId: String) {
        store.movie(movieId)
        if (isFavourite(user, movieId)) return
        favourites += Favourite((favourites.maxOfOrNull { it.id } ?: 0) + 1, user.id, movieId, System.currentTimeMillis())
        store.points.taskDone(user, "collect")
    }

    fun favouriteList(c: Call): Map<String, Any> {
        val user = c.user()
        val list = favourites.filter { it.userId == user.id }.sortedByDescending { it.at }.mapNotNull { f -> store.movies[f.movieId]?.let { f to it } }
        return mapOf("total" to list.size, "list" to list.page(c).map { (f, m) ->
            mapOf(
                "id" to f.id.toString(), "movie_id" to m.id, "movie_name" to m.name, "movie_cover" to Store.link(c.base, m.cover),
                "movie_dynamic" to m.dynamic, "label" to m.label, "type_name" to store.typeNameOf(m)
            )
        })
    }

    /** ids: favourite ids, or "all" */
    fun deleteFavourites(c: Call) {
        val user = c.user()
        val ids = c.ids()
        favourites.removeAll { it.userId == user.id && (ids == null || it.id.toString() in ids) }
    }

    // ---- playback history ----

    /** The position reached in an episode: one record per movie, the latest episode; counts for the daily task. */
    fun report(c: Call) {
        val user = c.user()
        val movie = store.movie(c.need("movie_id"))
        val line = store.line(c.need("from_code"))
        val e = store.episode(c.need("episode_id"), line)
        if (e.movie.id != movie.id) throw ApiError(ErrorCode.BAD_REQUEST, "剧集不属于该影片")
        val record = store.seed.playback.firstOrNull { it.user_id == user.id && it.movie_id == movie.id }
            ?: Playback(user.id, movie.id, e.id, "", line.code, 0, 0, 0).also { store.seed.playback += it }
        record.episode_id = e.id
        record.episode_name = store.episodeName(movie, e.number)
        record.from_code = line.code
        record.current_time = c.int("current_time", 0).coerceAtLeast(0)
        record.duration = c.int("duration", 0).coerceAtLeast(0)
        record.at = System.currentTimeMillis()
        store.points.taskDone(user, "playback")
    }

    /** The history grouped into today, yesterday and earlier, newest first; an item's id is its movie id. */
    fun history(c: Call): List<Map<String, Any>> {
        val user = c.user()
        val records = store.seed.playback.filter { it.user_id == user.id }.sortedByDescending { it.at }
        val groups = listOf("今天" to Times.startOfDay(), "昨天" to Times.startOfDay(1), "更早" to Long.MIN_VALUE)
        return records.groupBy { r -> groups.first { r.at >= it.second }.first }.entries
            .sortedBy { (title, _) -> groups.indexOfFirst { it.first == title } }
            .map { (title, list) ->
                mapOf("title" to title, "list" to list.mapNotNull { p ->
                    val m = store.movies[p.movie_id] ?: return@mapNotNull null
                    mapOf(
                        "id" to m.id, "movie_id" to m.id, "movie_name" to m.name, "movie_cover" to Store.link(c.base, m.cover),
                        "movie_dynamic" to m.dynamic, "label" to m.label, "episode_id" to p.episode_id, "episode_name" to p.episode_name,
                        "current_time" to p.current_time, "duration" to p.duration
                    )
                })
            }
    }

    /** ids: movie ids, or "all" */
    fun deleteHistory(c: Call) {
        val user = c.user()
        val ids = c.ids()
        store.seed.playback.removeAll { it.user_id == user.id && (ids == null || it.movie_id in ids) }
    }

    // ---- comments ----

    private fun replyJson(c: Call, r: Reply, comment: Comment): Map<String, Any?> {
        val u = userOf(r.userId)
        val answered = r.replyTo?.let { id -> comment.replies.firstOrNull { it.id == id } }?.let { userOf(it.userId)?.nickname }
        return mapOf(
            "id" to r.id, "comment_id" to r.commentId, "user_id" to r.userId.toString(), "nickname" to u?.nickname.orEmpty(),
            "avatar" to Store.link(c.base, u?.avatar.orEmpty()), "content" to r.content, "reply_nickname" to answered.orEmpty(),
            "create_time" to r.at / 1000
        )
    }

    private fun commentJson(c: Call, comment: Comment): Map<String, Any?> {
        val u = userOf(comment.userId)
        return mapOf(
            "id" to comment.id, "user_id" to comment.userId.toString(), "nickname" to u?.nickname.orEmpty(),
            "avatar" to Store.link(c.base, u?.avatar.orEmpty()), "content" to comment.content, "create_time" to comment.at / 1000,
            "reply_count" to comment.replies.size, "replies" to comment.replies.sortedBy { it.at }.take(FIRST_REPLIES).map { replyJson(c, it, comment) }
        )
    }

    fun commentList(c: Call): Map<String, Any> {
        val movie = store.movie(c.need("movie_id"))
        val list = comments.filter { it.movieId == movie.id }.sortedByDescending { it.at }
        return mapOf("total" to list.size, "list" to list.page(c).map { commentJson(c, it) })
    }

    private fun comment(id: String) = comments.firstOrNull { it.id == id } ?: throw ApiError(ErrorCode.NOT_FOUND, "评论不存在")

    fun replies(c: Call): Map<String, Any> {
        val comment = comment(c.need("comment_id"))
        val list = comment.replies.sortedBy { it.at }
        return mapOf("total" to list.size, "list" to list.page(c).map { replyJson(c, it, comment) })
    }

    private fun content(c: Call, max: Int): String =
        c.need("content").also { if (it.length > max) throw ApiError(ErrorCode.BAD_REQUEST, "内容不能超过${max}字") }

    fun addComment(c: Call): Map<String, Any?> {
        val user = c.user()
        val movie = store.movie(c.need("movie_id"))
        val comment = Comment((++lastCommentId).toString(), movie.id, user.id, content(c, 300), System.currentTimeMillis(), mutableListOf())
        comments += comment
        store.points.taskDone(user, "comment")
        return commentJson(c, comment)
    }

    /** A reply to a comment, or (reply_id) to one of its replies. */
    fun reply(c: Call): Map<String, Any?> {
        val user = c.user()
        val comment = comment(c.need("comment_id"))
        val replyTo = c.str("reply_id").ifEmpty { null }
        if (replyTo != null && comment.replies.none { it.id == replyTo }) throw ApiError(ErrorCode.NOT_FOUND, "回复不存在")
        val reply = Reply((++lastCommentId).toString(), comment.id, user.id, content(c, 300), replyTo, System.currentTimeMillis())
        comment.replies += reply
        store.points.taskDone(user, "comment")
        return replyJson(c, reply, comment)
    }

    // ---- danmaku ----

    private fun barrageJson(b: Barrage): Map<String, Any?> = mapOf(
        "id" to b.id, "content" to b.content, "status" to 1, "send_time" to b.at / 1000, "user_id" to b.userId.toString(),
        "time" to b.time * 1000L, "userHash" to b.userId.toString(), "priority" to 0, "isLocal" to false
    )

    fun barrageList(c: Call): Map<String, Any> {
        val e = store.episode(c.need("episode_id"))
        if (e.movie.id != c.need("movie_id")) throw ApiError(ErrorCode.BAD_REQUEST, "剧集不属于该影片")
        val list = barrage.filter { it.episodeId == e.id }.sortedBy { it.time }
        return mapOf("list" to list.map { barrageJson(it) }, "start" to 0, "end" to (list.maxOfOrNull { it.time } ?: 0), "limit" to list.size)
    }

    /** A danmaku at play_time seconds of the episode; counts for the daily task. */
    fun sendBarrage(c: Call): Map<String, Any?> {
        val user = c.user()
        val e = store.episode(c.need("episode_id"))
        if (e.movie.id != c.need("movie_id")) throw ApiError(ErrorCode.BAD_REQUEST, "剧集不属于该影片")
        val b = Barrage((barrage.maxOfOrNull { it.id } ?: 0) + 1, e.movie.id, e.id, user.id, content(c, 50), c.int("play_time", 0).coerceAtLeast(0), System.currentTimeMillis())
        barrage += b
        store.points.taskDone(user, "barrage")
        return barrageJson(b)
    }

    // ---- feedback, messages, version ----

    fun addFeedback(c: Call) {
        if (c.str("title").isEmpty() && c.str("content").isEmpty()) throw ApiError(ErrorCode.BAD_REQUEST, "请填写反馈内容")
        feedback += Feedback(c.userOrNull()?.id, c.str("vod_id"), c.str("title"), c.str("content"), System.currentTimeMillis())
    }

    fun messages(c: Call): Map<String, Any> {
        val list = store.seed.messages.sortedBy { it.age_hours }
        return mapOf("total" to list.size, "list" to list.page(c).map {
            mapOf("type" to it.type, "content" to if (it.type == 1) Store.link(c.base, it.content) else it.content)
        })
    }

    /** The latest version; state "new_version" when the client (X-App-Version) is older. */
    fun version(c: Call): Map<String, Any> {
        val latest = store.seed.version.toMutableMap()
        val code = (latest["code"] as Number).toInt()
        latest["code"] = code
        latest["force_update"] = (latest["force_update"] as Number).toInt()
        latest["external_update"] = (latest["external_update"] as Number).toInt()
        latest["url"] = Store.link(c.base, latest["url"] as String)
        val client = c.header("X-App-Version")?.toIntOrNull() ?: 0
        return mapOf("data" to latest, "state" to if (client < code) "new_version" else "latest")
    }

    companion object {
        private const val FIRST_REPLIES = 3
    }
}

fun libraryEndpoints(store: Store): List<Endpoint> = listOf(
    locked(store, "GET", "v1/user/movie_collect/list", encrypted = true) { store.library.favouriteList(it) },
    locked(store, "POST", "v1/user/movie_collect/add") { store.library.addFavourite(it.user(), it.need("movie_id")); null },
    locked(store, "POST", "v1/user/movie_collect/cancel") { c ->
        val user = c.user()
        store.library.favourites.removeAll { it.userId == user.id && it.movieId == c.need("movie_id") }
        null
    },
    locked(store, "POST", "v1/user/movie_collect/delete") { store.library.deleteFavourites(it); null },
    locked(store, "POST", "v1/movie/explore/collect") { c ->
        val user = c.user()
        store.library.addFavourite(user, c.need("movie_id"))
        mapOf("total" to store.library.favouriteIds(user).size)
    },
    locked(store, "GET", "v1/user/playback/list", encrypted = true) { store.library.history(it) },
    locked(store, "POST", "v1/user/playback/report") { store.library.report(it); null },
    locked(store, "POST", "v1/user/playback/delete") { store.library.deleteHistory(it); null },
    locked(store, "GET", "v1/movie/comment/list") { store.library.commentList(it) },
    locked(store, "GET", "v1/movie/comment/replies") { store.library.replies(it) },
    locked(store, "POST", "v1/movie/comment/add") { store.library.addComment(it) },
    locked(store, "POST", "v1/movie/comment/reply") { store.library.reply(it) },
    locked(store, "GET", "v1/movie/barrage/list") { store.library.barrageList(it) },
    locked(store, "POST", "v1/movie/barrage/send") { store.library.sendBarrage(it) },
    locked(store, "POST", "v1/feedback/add") { store.library.addFeedback(it); null },
    locked(store, "GET", "v1/user/messages") { store.library.messages(it) },
    locked(store, "GET", "v1/app/version") { store.library.version(it) },
)
