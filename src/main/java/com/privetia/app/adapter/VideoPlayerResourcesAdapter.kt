/*
 * Binds play lines with their name and episode count. A points mark shows for type 1 and a mark on
 * the row whose layout position equals select; tips are always hidden.
 */
package com.privetia.app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.PlayResourceListBean

/** The play lines of the offline players; select is the line in use. */
class VideoPlayerResourcesAdapter(mData: MutableList<PlayResourceListBean>, var select: Int) :
    BaseQuickAdapter<PlayResourceListBean, BaseViewHolder>(R.layout.item_play_resource, mData) {

    override fun convert(holder: BaseViewHolder, item: PlayResourceListBean) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_count, "${item.total}个视频")
        holder.setGone(R.id.tv_tips, true)
        // The points mark is hidden for every type except 1.
        holder.setGone(R.id.iv_points, item.type != 1)
        // The mark follows the public select field, which is read on each bind, so a change shows
        // only after the adapter refreshes.
        holder.setVisible(R.id.iv_selected, holder.layoutPosition == select)
    }
}
