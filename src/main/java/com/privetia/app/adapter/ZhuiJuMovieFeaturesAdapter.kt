/*
 * Fills each row of the topics strip with a topic's cover, loaded through GlideUtil, and its name;
 * the adapter starts with no data, so rows appear only once data is set.
 */
package com.privetia.app.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.model.FeaturesBean

/** The topics strip of the chase-drama helper. */
class ZhuiJuMovieFeaturesAdapter : BaseQuickAdapter<FeaturesBean, BaseViewHolder>(R.layout.item_zhuiju_features) {

    override fun convert(holder: BaseViewHolder, item: FeaturesBean) {
        // context is BaseQuickAdapter's, taken from the RecyclerView it is attached to.
        GlideUtil.loadOval(context, holder.getView<ImageView>(R.id.iv_cover), item.cover, 4, R.drawable.ic_default_big)
        holder.setText(R.id.tv_name, item.name)
    }
}
