package com.privetia.app.model

/** A picture or voice file uploaded for a chat message: where it is served, and its size in bytes. */
data class ChatUploadBean(
    val url: String = "",
    val size: Long = 0L
)
