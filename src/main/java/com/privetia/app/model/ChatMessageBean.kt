/*
 * A page number with the ServerPushNewMessage list of that page.
 */
package com.privetia.app.model

data class ChatMessageBean(
    val page: Int = 0,
    val list: MutableList<ServerPushNewMessage> = mutableListOf()
)
