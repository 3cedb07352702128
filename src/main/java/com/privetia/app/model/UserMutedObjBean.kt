package com.privetia.app.model

data class UserMutedObjBean(
    val list: List<MutedUser> = emptyList()
) {
    /** A muted member of the room; end_time: seconds until the mute ends. */
    data class MutedUser(
        val user_id: String = "",
        val nickname: String = "",
        val avatar: String = "",
        val end_time: Long = 0L
    )
}
