package com.privetia.app.model

/** The chat server's room list (data of its chat_list reply). */
data class ChatListBean(
    val chat_list: MutableList<ChatItem> = mutableListOf()
)
