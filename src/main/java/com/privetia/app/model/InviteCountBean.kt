package com.privetia.app.model

/** The points earned by invites: in all, today, yesterday and this week. */
data class InviteCountBean(
    val total: Int = 0,
    val today: Int = 0,
    val yesterday: Int = 0,
    val thisweek: Int = 0
)
