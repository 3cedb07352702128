/*
 * The sender of a chat message: id, nickname, level and avatar.
 */
package com.privetia.app.model

data class MsgUser(
    val id: String = "",
    val nickname: String = "",
    val level: String = "",
    val avatar: String = ""
)
