/*
 * Binds each play line to item_play_resource. The public select field holds the chosen row's
 * layout position and is read on every bind, so a new value shows after a refresh.
 */
package com.privetia.app.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.PlayResourceListBean

/** Play lines: name, episode count and tips, a points mark for points lines; select is the line in use. */
class PlayResourceListAdapter(mData: MutableList<PlayResourceListBean>, var select: Int) :
    BaseQuickAdapter<PlayResourceListBean, BaseViewHolder>(R.layout.item_play_resource, mData) {

    override fun convert(holder: BaseViewHolder, item: PlayResourceListBean) {
        holder.setText(R.id.tv_name, item.name)
        // For example, a total of 12 reads "12个视频".
        holder.setText(R.id.tv_count, "${item.total}个视频")
        holder.setText(R.id.tv_tips, item.tips)
        // Blank tips hide the view, so the row closes up around it.
        holder.getView<View>(R.id.tv_tips).visibility = if (item.tips.isBlank()) View.GONE else View.VISIBLE
        holder.getView<View>(R.id.iv_points).visibility = if (item.type == 1) View.VISIBLE else View.GONE
        // INVISIBLE, rather than GONE, keeps the mark's space, so selected and unselected rows
        // keep the same layout.
        holder.getView<View>(R.id.iv_selected).visibility =
            if (holder.layoutPosition == select) View.VISIBLE else View.INVISIBLE
    }
}
