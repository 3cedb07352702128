/*
 * Binds each VideoBean to a row showing its name and an oval poster, with a default background
 * drawable as fallback. Tapping the poster opens VideoPlayResourceListActivity for that video's
 * vodId.
 */
package com.privetia.app.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.model.VideoBean
import com.privetia.app.ui.player.VideoPlayResourceListActivity

class CommentVideoAdapter

constructor(mData: MutableList<VideoBean>) : BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.adapter_comment_video, mData) {
    override fun convert(holder: BaseViewHolder, item: VideoBean) {
        holder.setText(R.id.name, item.vodName)
        val view = holder.getView<ImageView>(R.id.icon)
        GlideUtil.loadOval(context, view, item.vodPic, 3, R.drawable.ic_comment_defult_bg)

        // Only the poster has the click listener, so taps elsewhere in the row do nothing here.
        view.setOnClickListener {
            VideoPlayResourceListActivity.startActivity(context, item.vodId, "")
        }
    }
}
