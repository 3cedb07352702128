/*
 * A chat message's body: text, or a media URL with size, dimensions and duration.
 */
package com.privetia.app.model

data class ChatMsgContent(
    val url: String? = null,
    val width: Int = 0,
    val height: Int = 0,
    val size: Long = 0L,
    val text: String? = null,
    val content: String = "",
    val length: Int = 0,
    val duration: Int = 0
)
