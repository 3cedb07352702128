/*
 * The reply to joining a chat group: group info, online count, recent messages, and the current
 * user's own mute and admin status.
 */
package com.privetia.app.model

data class JoinChatGroupMsg(
    val group_info: GroupInfo = GroupInfo(),
    var online_num: Int = 0,
    val messages: MutableList<ServerPushNewMessage> = mutableListOf(),
    val i_mute: Mute = Mute(),
    val i_is_admin: Boolean = false
) {
    /**
     * Name, avatar and settings are mutable; id is fixed.
     */
    data class GroupInfo(
        val id: String = "",
        var name: String = "",
        var avatar: String = "",
        var extend: GroupExtend = GroupExtend()
    )

    data class Mute(
        val status: Boolean = false,
        // seconds until the mute ends
        val end_time: Long = 0L
    )
}
