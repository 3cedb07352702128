/*
 * Renders each top-level comment with its avatar, nickname, time and text, then rebuilds its
 * loaded replies as plain TextViews on every bind. Taps go back to the host through the two
 * callbacks, each with the comment's index in the data list: tapping the comment text or a reply
 * calls onReply, and the expand row calls onMoreReplies. The host fetches the data and refreshes
 * the rows; the adapter itself holds only its date format.
 */
package com.privetia.app.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.MainComment
import com.privetia.app.model.SubComment
import com.sylatro.library.util.image.GlideUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The comments of a movie, each with the replies loaded so far. onReply gets the comment (and the
 * reply) to answer with the comment's position; onMoreReplies asks for the rest of its replies.
 */
class CommentsAdapter(
    mData: MutableList<MainComment>,
    private val onReply: (MainComment, SubComment?, Int) -> Unit,
    private val onMoreReplies: (MainComment, Int) -> Unit
) : BaseQuickAdapter<MainComment, BaseViewHolder>(R.layout.item_comment, mData), LoadMoreModule {

    /**
     * Formats as month-day hour:minute in the device locale, and one instance serves every row.
     */
    private val timeFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

    override fun convert(holder: BaseViewHolder, item: MainComment) {
        // This turns the adapter position into a data index. With one header, the first comment
        // sits at layout position 1 and gets index 0. The value is fixed when the row binds.
        val position = holder.layoutPosition - headerLayoutCount
        GlideUtil.loadAvatarOval(context, holder.getView<ImageView>(R.id.iv_avatar), item.avatar, 16)
        holder.setText(R.id.tv_nickname, item.nickname)
        // create_time is in seconds, and the multiplication by 1000 gives the milliseconds that
        // Date expects.
        holder.setText(R.id.tv_time, timeFormat.format(Date(item.create_time * 1000)))
        holder.getView<TextView>(R.id.tv_content).apply {
            text = item.content
            setOnClickListener { onReply(item, null, position) }
        }
        val replies = holder.getView<LinearLayout>(R.id.ll_replies)
        // Rows are recycled, so the previous comment's reply views must go before this comment's
        // replies are added.
        replies.removeAllViews()
        item.replies.forEach { reply ->
            replies.addView(TextView(context).apply {
                // A reply aimed at someone reads "nickname 回复 target：content". With an empty
                // reply_nickname, the middle part is left out.
                val to = if (reply.reply_nickname.isNotEmpty()) " 回复 ${reply.reply_nickname}" else ""
                text = "${reply.nickname}$to：${reply.content}"
                setTextColor(0xCCFFFFFF.toInt())
                textSize = 13f
                setPadding(16, 8, 16, 8)
                setOnClickListener { onReply(item, reply, position) }
            })
        }
        replies.visibility = if (item.replies.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        holder.getView<TextView>(R.id.tv_more_replies).apply {
            // This counts the replies not yet loaded. For example, reply_count 5 with 2 loaded
            // shows 展开3条回复, while 0 or less hides the row.
            val rest = item.reply_count - item.replies.size
            visibility = if (rest > 0) android.view.View.VISIBLE else android.view.View.GONE
            text = "展开${rest}条回复"
            setOnClickListener { onMoreReplies(item, position) }
        }
    }
}
