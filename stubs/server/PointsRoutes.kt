// Server stand-in: points (balance, daily tasks, flow records, episode unlocks) and invites.
package stubserver

import kotlin.math.abs

class PointsRules(val per_episode: Int, val free_episodes: Int, val expiry_days: Int, val invite_reward: Int, val register_bonus: Int)

/** A daily task: the server grants its points when the user does [action], at most max_times a day. */
class Task(val id: Int, val action: String, val title: String, val description: String, val points: Int, val max_times: Int)

class FlowSeed(val user_id: Int, val title: String, val difference: Int, val age_hours: Long, val task: String?, val ref_user: Int?)

class UnlockSeed(val user_id: Int, val episode_id: String, val age_hours: Long)

/** How a user may watch an episode of a points line. */
enum class Access { FREE, UNLOCKED, LOCKED }

/** One change of a user's points: task is the daily task's action, refUser the user it concerned (an invitee). */
class Flow(val userId: Int, val title: String, val difference: Int, val at: Long, val task: String?, val refUser: Int?)

/** code of an unlock refused for too few points */
const val POINTS_SHORT = 2001

class Points(private val store: Store) {
    private val rules: PointsRules get() = store.seed.points
    private val expiryMs: Long get() = rules.expiry_days * 24 * 3600_000L

    val flows = store.seed.points_flow.map {
        Flow(it.user_id, it.title, it.difference, Times.hoursAgo(store.startedAt, it.age_hours), it.task, it.ref_user)
    }.toMutableList()

    /** user id -> episode id -> when it was unlocked */
    private val unlocks = mutableMapOf<Int, MutableMap<String, Long>>()

    init {
        for (u in store.seed.unlocks) unlocks.getOrPut(u.user_id) { mutableMapOf() }[u.episode_id] = Times.hoursAgo(store.startedAt, u.age_hours)
    }

    /** Adds (or with a negative difference, takes) points and records the change. */
    fun change(user: User, difference: Int, title: String, task: String? = null, refUser: Int? = null) {
        user.integral += difference
        flows += Flow(user.id, title, difference, System.currentTimeMillis(), task, refUser)
    }

    fun doneToday(user: User, task: Task): Int =
        flows.count { it.userId == user.id && it.task == task.action && it.at >= Times.startOfDay() }

    /** Grants the points of the daily task of [action] while the user has done it fewer times than allowed today. */
    fun taskDone(user: User, action: String, refUser: Int? = null, title: String? = null) {
        val task = store.seed.tasks.firstOrNull { it.action == action } ?: return
        if (doneToday(user, task) < task.max_times) change(user, task.points, title ?: task.title, action, refUser)
    }

    private fun unlockedAt(user: User, episodeId: String): Long? =
        unlocks[user.id]?.get(episodeId)?.takeIf { System.currentTimeMillis() - it < expiryMs }

    /** The first free_episodes of a title are free on points lines; others need an unlock that has not expired. */
    fun access(user: User?, e: Episode): Access = when {
        e.number <= rules.free_episodes -> Access.FREE
        user != null && unlockedAt(user, e.id) != null -> Access.UNLOCKED
        else -> Access.LOCKED
    }

    fun daysLeft(user: User, e: Episode): Long {
        val left = (unlockedAt(user, e.id) ?: return 0) + expiryMs - System.currentTimeMillis()
        return (left + 24 * 3600_000L - 1) / (24 * 3600_000L)
    }

    /** The episodes (movie_id, episode_ids, from_code) the request names that are still locked for the user. */
    fun lockedOf(c: Call, user: User): Pair<Movie, List<Episode>> {
        val movie = store.movie(c.need("movie_id"))
        val line = store.line(c.need("from_code"))
        val episodes = c.need("episode_ids").split(',').map { it.trim() }.filter { it.isNotEmpty() }.distinct().map { store.episode(it, line) }
        if (episodes.any { it.movie.id != movie.id }) throw ApiError(ErrorCode.BAD_REQUEST, "剧集不属于该影片")
        return movie to if (line.type == 1) episodes.filter { access(user, it) == Access.LOCKED } else emptyList()
    }

    fun unlockRequired(c: Call): Map<String, Any> {
        val user = c.user()
        val required = lockedOf(c, user).second.size * rules.per_episode
        return mapOf(
            "points_required" to required, "current_points" to user.integral,
            "can_unlock" to (required > 0 && user.integral >= required),
            "points_needed" to maxOf(0, required - user.integral), "token_expiry_days" to rules.expiry_days,
            "episode_name" to "", "episode_ids" to c.str("episode_ids"), "isDownload" to false, "isNewRequest" to false
        )
    }

    /** Unlocks the locked episodes named: refused when the user's points are short, else the points are taken. */
    fun unlock(c: Call): Map<String, Any> {
        val user = c.user()
        val (movie, locked) = lockedOf(c, user)
        val required = locked.size * rules.per_episode
        if (user.integral < required) {
            throw ApiError(POINTS_SHORT, "积分不足：解锁需要 $required 积分，当前 ${user.integral} 积分")
        }
        if (locked.isNotEmpty()) {
            change(user, -required, "解锁《${movie.name}》" + locked.joinToString("、") { store.episodeName(movie, it.number) })
            val now = System.currentTimeMillis()
            for (e in locked) unlocks.getOrPut(user.id) { mutableMapOf() }[e.id] = now
        }
        return mapOf("total_unlock" to locked.size, "current_points" to user.integral)
    }

    private fun sum(user: User, from: Long, to: Long = Long.MAX_VALUE, task: String? = null) =
        flows.filter { it.userId == user.id && it.at >= from && it.at < to && (task == null || it.task == task) }.sumOf { it.difference }

    private fun change(total: Int) = mapOf("symbol" to (if (total > 0) "+" else if (total < 0) "-" else ""), "difference" to abs(total))

    fun flowCount(user: User): Map<String, Any> {
        val thisWeek = sum(user, Times.startOfWeek())
        val lastWeek = sum(user, Times.startOfWeek(1), Times.startOfWeek())
        val percent = if (lastWeek == 0 || thisWeek == lastWeek) mapOf("symbol" to "", "percentage" to 0.0) else mapOf(
            "symbol" to (if (thisWeek > lastWeek) "+" else "-"),
            "percentage" to abs(thisWeek - lastWeek) * 100.0 / abs(lastWeek)
        )
        return mapOf(
            "total" to user.integral, "today" to change(sum(user, Times.startOfDay())),
            "yesterday" to change(sum(user, Times.startOfDay(1), Times.startOfDay())),
            "thisweek" to change(thisWeek), "compare_lastweek_percent" to percent
        )
    }

    fun flowList(c: Call): Map<String, Any> {
        val user = c.user()
        val list = flows.filter { it.userId == user.id }.sortedByDescending { it.at }
        return mapOf("total" to list.size, "list" to list.page(c).map {
            mapOf("title" to it.title, "created_at" to Times.text(it.at), "symbol" to (if (it.difference < 0) "-" else "+"), "difference" to abs(it.difference))
        })
    }

    fun dailyTasks(user: User): List<Map<String, Any>> = store.seed.tasks.map {
        mapOf(
            "id" to it.id, "title" to it.title, "description" to it.description, "points" to it.points,
            "done_times" to minOf(doneToday(user, it), it.max_times), "max_times" to it.max_times
        )
    }

    // ---- invites ----

    fun inviteList(c: Call): Map<String, Any> {
        val me = c.user()
        val invited = store.users.filter { it.inviter_id == me.id }.sortedByDescending { store.accounts.createdAt(it) }
        return mapOf("total" to invited.size, "list" to invited.page(c).map { u ->
            mapOf(
                "id" to u.id, "username" to u.username, "nickname" to u.nickname, "avatar" to Store.link(c.base, u.avatar),
                "created_at" to Times.text(store.accounts.createdAt(u)),
                "integral" to flows.filter { it.userId == me.id && it.task == INVITE && it.refUser == u.id }.sumOf { it.difference }
            )
        })
    }

    fun inviteCount(user: User): Map<String, Int> = mapOf(
        "total" to sum(user, 0, task = INVITE), "today" to sum(user, Times.startOfDay(), task = INVITE),
        "yesterday" to sum(user, Times.startOfDay(1), Times.startOfDay(), INVITE), "thisweek" to sum(user, Times.startOfWeek(), task = INVITE)
    )

    /** The latest invite rewards of anyone, names masked. */
    fun inviteNotice(): List<String> = flows.filter { it.task == INVITE }.sortedByDescending { it.at }.take(10).mapNotNull { f ->
        val user = store.users.firstOrNull { it.id == f.userId } ?: return@mapNotNull null
        store.seed.share.getValue("invite_notice").replace("{name}", user.nickname.take(1) + "**").replace("{points}", f.difference.toString())
    }

    /** Names the user's inviter by the inviter's code; the inviter earns the invite task's points. */
    fun bindInviter(user: User, code: String) {
        val inviter = store.accounts.inviterByCode(code)
        when {
            user.inviter_id != 0 -> throw ApiError(ErrorCode.BAD_REQUEST, "已经填写过邀请码")
            inviter.id == user.id -> throw ApiError(ErrorCode.BAD_REQUEST, "不能填写自己的邀请码")
            inviter.inviter_id == user.id -> throw ApiError(ErrorCode.BAD_REQUEST, "不能填写你邀请的好友的邀请码")
        }
        user.inviter_id = inviter.id
        taskDone(inviter, INVITE, user.id, "邀请好友 ${user.nickname}")
    }

    fun rules(type: String): Map<String, String> {
        val html = store.seed.rules[type] ?: throw ApiError(ErrorCode.NOT_FOUND, "没有该规则")
        val values = mapOf(
            "invite_reward" to (store.seed.tasks.firstOrNull { it.action == INVITE }?.points ?: 0),
            "invite_max" to (store.seed.tasks.firstOrNull { it.action == INVITE }?.max_times ?: 0),
            "per_episode" to rules.per_episode, "free_episodes" to rules.free_episodes, "expiry_days" to rules.expiry_days
        )
        return mapOf("html" to values.entries.fold(html) { text, (k, v) -> text.replace("{$k}", v.toString()) })
    }

    companion object {
        const val INVITE = "invite"
    }
}

fun pointsEndpoints(store: Store): List<Endpoint> = listOf(
    locked(store, "GET", "v1/movie/unlock_required") { store.points.unlockRequired(it) },
    locked(store, "POST", "v1/movie/unlock") { store.points.unlock(it) },
    locked(store, "GET", "v1/user/points/flow_count") { store.points.flowCount(it.user()) },
    locked(store, "GET", "v1/user/points/daily_tasks") { store.points.dailyTasks(it.user()) },
    locked(store, "GET", "v1/user/points/flow_list") { store.points.flowList(it) },
    locked(store, "GET", "v1/user/invite/list") { store.points.inviteList(it) },
    locked(store, "GET", "v1/user/invite/count") { store.points.inviteCount(it.user()) },
    locked(store, "GET", "v1/user/invite/notice") { store.points.inviteNotice() },
    locked(store, "POST", "v1/user/invite/bind") { c -> store.points.bindInviter(c.user(), c.need("invite_code")); null },
    locked(store, "GET", "v1/user/share_info") { store.shareInfo(it) },
    locked(store, "GET", "v1/app/rules") { store.points.rules(it.need("type")) },
)

/** The user's invite text and link, and the link as a QR code (a PNG data URL). */
fun Store.shareInfo(c: Call): Map<String, Any> {
    val user = c.user()
    val link = Store.link(c.base, "web/invite?code=${user.invite_code}")
    val content = seed.share.getValue("content").replace("{code}", user.invite_code).replace("{link}", link)
    return mapOf("content" to content, "link" to link, "qrcode" to mapOf("mode" to 1, "data" to "data:image/png;base64," + qrCode(link).base64()))
}

/**
 * The points mall: a plain page that talks to the app through its bridge (JsBridge.postMessage with
 * a WebCallBean): on load it sets the title and the right button, its buttons open the app's pages.
 */
fun pointsMallPage(): String =
    "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>积分商城</title><script>" +
        "function call(m){JsBridge.postMessage(JSON.stringify(m));}" +
        "window.onload=function(){call({webCallType:5,title:'积分商城'});call({webCallType:4,content:'积分规则'});};" +
        "</script></head><body><h1>积分商城</h1>" +
        "<button onclick=\"call({webCallType:1,pageName:'integral-details'})\">积分明细</button>" +
        "<button onclick=\"call({webCallType:1,pageName:'get-integral'})\">赚积分</button>" +
        "<button onclick=\"call({webCallType:2})\">刷新积分</button></body></html>"
