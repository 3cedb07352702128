/*
 * Reuses the play-line row for resource sites. The name and URL fill the two text views, and the
 * tips, points mark and selection mark are always hidden.
 */
package com.privetia.app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.VideoItemBean

/** The play resources found for a catalogue item: the site name of each. */
class VideoPlayResourceListAdapter(mData: MutableList<VideoItemBean>) :
    BaseQuickAdapter<VideoItemBean, BaseViewHolder>(R.layout.item_play_resource, mData) {

    override fun convert(holder: BaseViewHolder, item: VideoItemBean) {
        holder.setText(R.id.tv_name, item.name)
        // The URL is put in the view that the other play-line adapters use for the episode count.
        holder.setText(R.id.tv_count, item.url)
        holder.setGone(R.id.tv_tips, true)
        holder.setGone(R.id.iv_points, true)
        holder.setGone(R.id.iv_selected, true)
    }
}
