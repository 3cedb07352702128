package com.privetia.app.ui.chatroom

/** What the chat room's bottom bar shows (ChatFragment.updateBottomStatus). */
enum class ChatBottomStatus {
    /** the input bar */
    BOTTOM_STATE_NORMAL,

    /** not logged in: the login tip */
    BOTTOM_STATE_UNLOGIN,

    /** the user left the room on this device: the join button */
    BOTTOM_STATE_SIGNFAI,

    /** the user is muted: until when */
    BOTTOM_STATE_BLOCKED,

    /** the whole room is muted */
    BOTTOM_STATE_ROOM_BLOCKED
}
