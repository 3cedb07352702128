package com.privetia.app.model

data class UserMutedBean(
    val user_id: String = "",
    // seconds until the mute ends (as JoinChatGroupMsg.i_mute.end_time)
    val end_time: Long = 0L
)
