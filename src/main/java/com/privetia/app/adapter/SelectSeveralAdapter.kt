/*
 * Shows the episodes of a playback resource, labeled with episode_name. The row whose layout
 * position equals select gets a pressed background and an animated playing GIF. A download icon
 * shows for episodes that are downloaded or still downloading.
 */
package com.privetia.app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.model.PlayResourceItemBean

/**
 * select is a layout position, not an episode id. Changing it affects only rows bound afterwards,
 * so both the old and the new row need a rebind for the mark to move.
 */
class SelectSeveralAdapter(mData: MutableList<PlayResourceItemBean>,var select: Int = 0) :
    BaseQuickAdapter<PlayResourceItemBean, BaseViewHolder>(R.layout.item_videoplay_movie, mData) {
    override fun convert(holder: BaseViewHolder, item: PlayResourceItemBean) {
        val tv1 = holder.getView<TextView>(R.id.tv_num)
        val ivCurrent = holder.getView<ImageView>(R.id.ivCurrentPlay)
        val ivDownload = holder.getView<ImageView>(R.id.ivDownload)
        tv1.text = item.episode_name
        // Either flag alone is enough to show the same download icon.
        if (item.isDownlaoded||item.isDownloading) {
            ivDownload.visibility = View.VISIBLE
        }else{
            ivDownload.visibility = View.GONE
        }

        // Example: select 0 marks the first episode, while a select past the last index marks no
        // row.
        if (select == holder.layoutPosition){
            ivCurrent.visibility = View.VISIBLE
            tv1.setBackgroundResource(R.drawable.teleplay_pressed_color)
            GlideUtil.loadGif(context, ivCurrent, R.drawable.gif_movie_playing_whenwhite_new, 0)
        } else {
            // The else branch restores the layout's background (item_videoplay_movie).
            ivCurrent.visibility = View.GONE
            tv1.setBackgroundColor(0x1Affffff)
        }
    }

}
