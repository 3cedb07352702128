package com.privetia.app.im.bean

/** Which messages get_chat_messages asks for, relative to the message id it sends. */
enum class FetchType(val type: String) {
    /** newer than the id (page 1, appended) */
    GREATER("greater"),

    /** older than the id (a later page, put in front) */
    LESS("less")
}
