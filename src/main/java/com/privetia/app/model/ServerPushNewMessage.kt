package com.privetia.app.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sylatro.library.util.MMKVUtil

// Not a data class: CustomBubbleAttachPopup calls the top-level copy(text, toast) inside
// viewMessage.run { }, where a generated copy() member would shadow it.
class ServerPushNewMessage(
    val from: String = "",
    val user: MsgUser = MsgUser(),
    val target_type: String = "",
    val target_id: String = "",
    val type: String = "",
    val content: ChatMsgContent = ChatMsgContent(),
    val message_id: Long = 0L,
    // epoch milliseconds; 1 marks a recalled message
    val send_time: Long = 0L,
    val original_message_id: Long = 0L,
    val original_message_snippet: String = "",
    val content_2: Any? = null
) : MultiItemEntity {

    // Derived, not stored, so messages built by Gson get it too. Layouts are registered in
    // ChatFragment.MAdapter: 5 system; left (other users) 1 text, 6 reply, 2 image, 8 voice;
    // right (own messages) 3 text, 7 reply, 4 image, 9 voice.
    override val itemType: Int
        get() {
            if (from == "system") return 5
            val own = user.id == MMKVUtil.getUserId()
            return when (type) {
                "reply" -> if (own) 7 else 6
                "image" -> if (own) 4 else 2
                "audio" -> if (own) 9 else 8
                else -> if (own) 3 else 1
            }
        }
}
