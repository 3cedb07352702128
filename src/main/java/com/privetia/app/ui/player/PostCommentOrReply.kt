package com.privetia.app.ui.player

import com.privetia.app.model.MainComment
import com.privetia.app.model.SubComment

/**
 * @description :评论或回复
 */
data class PostCommentOrReply(
    var mainComment: MainComment?,
    val subComment: SubComment?,
    val position: Int = 0   //主评论的位置
)
