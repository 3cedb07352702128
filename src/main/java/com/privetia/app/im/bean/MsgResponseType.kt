/*
 * Each entry pairs a server type string with the bean class of its payload, and of() turns an
 * incoming string back into its entry. Several events share one bean class, so the entry, not the
 * class, tells them apart.
 */
package com.privetia.app.im.bean

import com.privetia.app.model.ChatListBean
import com.privetia.app.model.ChatMessageBean
import com.privetia.app.model.JoinChatGroupMsg
import com.privetia.app.model.ServerPushNewMessage
import com.privetia.app.model.SettingPushBean
import com.privetia.app.model.UserJoinedGroupBean
import com.privetia.app.model.UserMutedBean
import com.privetia.app.model.UserMutedObjBean

/**
 * What the chat server sends: its "type" on the wire (also the LiveEventBus key the reply is posted
 * under, as a RoomListBean) and the bean its "data" is read into (null: no data).
 */
enum class MsgResponseType(val respType: String, val dataClass: Class<*>?) {
    /**
     * Each respType is distinct, so of() matches at most one entry; a duplicate string would be
     * shadowed by the earlier entry.
     */
    CHAT_LIST("chat_list", ChatListBean::class.java),
    JOIN_CHAT_GROUP("join_chat_group", JoinChatGroupMsg::class.java),
    GET_CHAT_MESSAGES("get_chat_messages", ChatMessageBean::class.java),
    SEND_CHAT_MESSAGE("send_chat_message", ServerPushNewMessage::class.java),
    SEND_CHAT_MESSAGE_ERROR("send_chat_message_error", null),
    SERVER_PUSH_NEW_MESSAGE("server_push_new_message", ServerPushNewMessage::class.java),
    GROUP_EVENT_SETTING_UPDATE("group_event_setting_update", SettingPushBean::class.java),
    GROUP_EVENT_USER_JOINED("group_event_user_joined", UserJoinedGroupBean::class.java),
    GROUP_EVENT_USER_MUTED("group_event_user_muted", UserMutedBean::class.java),
    GROUP_EVENT_USER_UNMUTED("group_event_user_unmuted", UserMutedBean::class.java),
    GROUP_EVENT_USER_BANNED("group_event_user_banned", UserMutedBean::class.java),
    GROUP_EVENT_USER_DELETE_MESSAGE("group_event_user_delete_message", ServerPushNewMessage::class.java),
    GET_MUTED_LIST("get_muted_list", UserMutedObjBean::class.java);

    companion object {
        /**
         * Scans the thirteen entries in declaration order with exact, case-sensitive matching. For
         * example, "chat_list" gives CHAT_LIST, while "Chat_List", an unknown type or null gives
         * null.
         */
        fun of(respType: String?): MsgResponseType? = entries.firstOrNull { it.respType == respType }
    }
}
