package com.privetia.app.model

/** A comment on a movie, with the replies loaded so far (reply_count in all). */
data class MainComment(
    val id: String = "",
    val user_id: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val content: String = "",
    val create_time: Long = 0L,
    var reply_count: Int = 0,
    val replies: MutableList<SubComment> = mutableListOf()
)
