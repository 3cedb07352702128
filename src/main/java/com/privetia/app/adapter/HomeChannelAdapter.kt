/*
 * Binds channel videos as an oval poster with a name below it. Tapping the poster opens
 * VideoPlayResourceListActivity for the item's vodId.
 */
package com.privetia.app.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.model.VideoBean
import com.privetia.app.ui.player.VideoPlayResourceListActivity

class HomeChannelAdapter(
    mData:  MutableList<VideoBean>,
    var typeId: Int = 0
) : BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.adapter_home_channel, mData) {
    override fun convert(holder: BaseViewHolder, item: VideoBean) {
        val imageView = holder.getView<ImageView>(R.id.icon)
        val name = holder.getView<TextView>(R.id.name)
        GlideUtil.loadOval(context, imageView, item.vodPic, 3)
        name.text = item.vodName

        // The click listener is set on the image only, and an empty string is passed as the third
        // argument, as in the other video adapters.
        imageView.setOnClickListener {
            VideoPlayResourceListActivity.startActivity(context, item.vodId, "")
        }
    }
}
