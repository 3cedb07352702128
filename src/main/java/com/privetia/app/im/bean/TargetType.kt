package com.privetia.app.im.bean

/** What a message is sent to. */
enum class TargetType(val type: String) {
    GROUP("group")
}
