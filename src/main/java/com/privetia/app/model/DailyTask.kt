package com.privetia.app.model

/** One daily points task: what to do, the points it gives, how far the user got today. */
data class DailyTask(
    val id: Int = 0,
    val title: String = "",
    val description: String = "",
    val points: Int = 0,
    val done_times: Int = 0,
    val max_times: Int = 1
)
