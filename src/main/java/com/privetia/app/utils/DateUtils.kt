package com.privetia.app.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Date texts for the chat and topics, and the "updated today" test of the notices. */
object DateUtils {
    /** 14:05 */
    fun parseDateformatForTimeLineHHmm(timeMillis: Long): String = format("HH:mm", timeMillis)

    /** 2024-03-01 14:05 */
    fun parseDateformatForTimeLine(timeMillis: Long): String = format("yyyy-MM-dd HH:mm", timeMillis)

    /** 03-01 14:05 (when a mute ends) */
    fun parseDateformatForReplyMsg(timeMillis: Long): String = format("MM-dd HH:mm", timeMillis)

    private fun format(pattern: String, timeMillis: Long): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))

    /**
     * Whether [updateTime] falls on today's date (device time zone). It is epoch seconds (as the
     * notices send it), epoch milliseconds, or a "yyyy-MM-dd[ HH:mm[:ss]]" text; anything else is
     * not today.
     */
    fun isUpdateTimeToday(updateTime: String?): Boolean {
        val text = updateTime?.trim().orEmpty()
        if (text.isEmpty()) return false
        val millis = text.toLongOrNull()?.let { if (it < 100_000_000_000L) it * 1000 else it }
            ?: listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd").firstNotNullOfOrNull { pattern ->
                try {
                    SimpleDateFormat(pattern, Locale.getDefault()).apply { isLenient = false }.parse(text)?.time
                } catch (e: Exception) {
                    null
                }
            }
            ?: return false
        val day = Calendar.getInstance().apply { timeInMillis = millis }
        val today = Calendar.getInstance()
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    }
}
