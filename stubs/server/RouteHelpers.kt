// Server stand-in: what the area endpoints share (locked handlers, parameters, paging, times).
package stubserver

import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/** An endpoint whose handler runs under the store's lock, as the store's own methods do. */
fun locked(store: Store, method: String, path: String, encrypted: Boolean = false, handle: (Call) -> Any?) =
    Endpoint(method, path, encrypted) { call -> synchronized(store) { handle(call) } }

fun Call.str(name: String): String = params[name].orEmpty().trim()

fun Call.int(name: String, default: Int): Int = params[name]?.trim()?.toIntOrNull() ?: default

/** a parameter the request must carry */
fun Call.need(name: String): String = str(name).ifEmpty { throw ApiError(ErrorCode.BAD_REQUEST, "缺少参数 $name") }

/** The page the request asks for (page from 1, pageSize at most 100). */
fun <T> List<T>.page(call: Call, defaultSize: Int = 20): List<T> {
    val size = call.int("pageSize", defaultSize).coerceIn(1, 100)
    val page = call.int("page", 1).coerceAtLeast(1)
    return drop((page - 1) * size).take(size)
}

/** A comma-joined id list, or null for "all". */
fun Call.ids(name: String = "ids"): Set<String>? {
    val value = need(name)
    return if (value == "all") null else value.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
}

object Times {
    private val zone: ZoneId get() = ZoneId.systemDefault()

    fun startOfDay(daysAgo: Long = 0): Long =
        LocalDate.now(zone).minusDays(daysAgo).atStartOfDay(zone).toInstant().toEpochMilli()

    /** the start of this week (Monday), or of the week weeksAgo before it */
    fun startOfWeek(weeksAgo: Long = 0): Long =
        LocalDate.now(zone).with(DayOfWeek.MONDAY).minusWeeks(weeksAgo).atStartOfDay(zone).toInstant().toEpochMilli()

    fun text(ms: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(ms))

    fun hoursAgo(start: Long, hours: Long) = start - hours * 3600_000
}
