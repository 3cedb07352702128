/*
 * Binds each NoticeData group to a top tab, underlining the selected one. A dot shows when any
 * notice in the group has a red dot, and that result is written back into the group's hasRedDot.
 * updateData swaps in a new list and sends DiffUtil's change events, computed against the previous
 * list.
 */
package com.privetia.app.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.NoticeData

class AnnounceTopAdapter(mData: MutableList<NoticeData>) :
    BaseQuickAdapter<NoticeData, BaseViewHolder>(R.layout.top_announce_item_view, mData) {
    override fun convert(holder: BaseViewHolder, item: NoticeData) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val viewDot = holder.getView<View>(R.id.dot)
        val line = holder.getView<View>(R.id.line)

        tvTitle.text = item.name
        line.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
        var hasRed = false;
        // hasRed ends true if at least one notice in the group has a red dot; an empty notice list
        // gives false.
        item.notices.forEach {
            if (it.hasRedDot) {
                hasRed = true
                return@forEach
            }
        }
        item.hasRedDot = hasRed
        viewDot.visibility = if (item.hasRedDot) View.VISIBLE else View.INVISIBLE
    }

    fun updateData(newItems: MutableList<NoticeData>) {
        // The diff is computed before setNewData replaces data, because it compares the old list
        // with the new one. The new list is copied, so later changes to the caller's list do not
        // reach the adapter.
        val diffCallback = NoticeDataDiffCallback(data, newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        setNewData(newItems.toMutableList())
        diffResult.dispatchUpdatesTo(this)
    }
}
