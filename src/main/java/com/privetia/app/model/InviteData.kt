package com.privetia.app.model

/** One invited user of the invite lists (InvitedAdapter): who, when, and the points it earned. */
data class InviteData(
    val id: Int = 0,
    val username: String = "",
    val nickname: String? = null,
    val avatar: String? = null,
    val created_at: String = "",
    val integral: Int = 0
)
