/*
 * Lists the problem types as labels that can be picked. The host calls setSelect with a position,
 * and convert marks the row whose layout position matches it.
 */
package com.privetia.app.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.FeedbackBean

/** The problem types of a report; the one picked with setSelect is marked. */
class PlayFeedBackQuestionAdapter(mData: List<FeedbackBean>) :
    BaseQuickAdapter<FeedbackBean, BaseViewHolder>(R.layout.item_feedback_question, mData.toMutableList()) {

    /**
     * -1 matches no row, so nothing is marked until setSelect is called.
     */
    private var selected = -1

    /**
     * This only stores the position. Rows change on their next bind, so the caller has to notify
     * the adapter.
     */
    fun setSelect(position: Int) {
        selected = position
    }

    override fun convert(holder: BaseViewHolder, item: FeedbackBean) {
        holder.getView<TextView>(R.id.tv_question).apply {
            text = item.value
            isSelected = holder.layoutPosition == selected
            // The background follows the selected state set just above it.
            setBackgroundResource(if (isSelected) R.drawable.bg_select else R.drawable.bg_unselect)
        }
    }
}
