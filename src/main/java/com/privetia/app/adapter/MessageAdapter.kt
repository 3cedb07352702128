/*
 * Binds each system message to a row with a type label and its content text.
 */
package com.privetia.app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.MessageItemBean

/** System messages: type 1 carries a link, type 2 a movie id (see MessageActivity). */
class MessageAdapter(mData: MutableList<MessageItemBean>) :
    BaseQuickAdapter<MessageItemBean, BaseViewHolder>(R.layout.adapter_message_item, mData) {

    override fun convert(holder: BaseViewHolder, item: MessageItemBean) {
        // Only type 2 gets the movie-recommendation label. Every other type, not just 1, shows the
        // system-notice label.
        holder.setText(R.id.tvType, if (item.type == 2) "影片推荐" else "系统通知")
        holder.setText(R.id.tvContent, item.content)
    }
}
