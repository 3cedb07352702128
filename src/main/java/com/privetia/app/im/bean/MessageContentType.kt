package com.privetia.app.im.bean

/** A chat message's kind, as its "type" on the wire. */
enum class MessageContentType(val type: String) {
    TEXT("text"),
    REPLY("reply"),
    IMAGE("image"),
    VOICE("audio")
}
