package com.privetia.app.ui.chatroom

import com.sylatro.library.util.MMKVUtil
import com.privetia.app.model.ChatItem

// 置顶的群聊排在前面，未置顶的放在后面
class RoomListFragmentRefreshDataLambdaInlinedSortByClosure1x1<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return (!MMKVUtil.isGroupMsgTop((first as ChatItem).id)).compareTo(!MMKVUtil.isGroupMsgTop((second as ChatItem).id))
    }
}
