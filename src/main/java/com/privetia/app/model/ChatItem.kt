/*
 * One chat room: its id and type, a mutable name and avatar, optional extra URLs and notice text,
 * and its latest ServerPushNewMessage.
 */
package com.privetia.app.model

data class ChatItem(
    val id: String = "",
    var name: String = "",
    var avatar: String? = null,
    val type: String = "",
    val extend: Extend = Extend(),
    val latest_message: ServerPushNewMessage = ServerPushNewMessage()
) {
    data class Extend(
        val webview_url: String? = null,
        val target_url: String? = null,
        val notification: String? = null
    )
}
