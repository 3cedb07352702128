package com.privetia.app.model

/** A reply under a comment; reply_nickname names the user answered, when it is a reply to a reply. */
data class SubComment(
    val id: String = "",
    val comment_id: String = "",
    val user_id: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val content: String = "",
    val reply_nickname: String = "",
    val create_time: Long = 0L
)
