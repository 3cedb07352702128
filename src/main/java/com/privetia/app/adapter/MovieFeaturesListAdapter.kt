/*
 * Shows a paged list that mixes topics and adverts. Each item's itemType picks one of the two
 * layouts registered at construction, and convert binds either the advert image alone or the
 * topic's cover and name.
 */
package com.privetia.app.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.model.FeaturesBean

/** All topics: itemType 0 is a topic, 1 an advert whose id is its link. */
class MovieFeaturesListAdapter : BaseMultiItemQuickAdapter<FeaturesBean, BaseViewHolder>(), LoadMoreModule {

    init {
        // Item type 0 maps to the topic row and 1 to the advert row, so items must carry one of
        // these two values.
        addItemType(0, R.layout.item_features_list)
        addItemType(1, R.layout.item_movie_features_ad)
    }

    override fun convert(holder: BaseViewHolder, item: FeaturesBean) {
        // Adverts show only their image. Every itemType other than 1 is bound as a topic.
        if (item.itemType == 1) {
            GlideUtil.loadAdvertOval(context, holder.getView<ImageView>(R.id.iv_ad), item.cover, 8)
        } else {
            GlideUtil.loadOval(context, holder.getView<ImageView>(R.id.iv_cover), item.cover, 4, R.drawable.ic_default_big)
            holder.setText(R.id.tv_name, item.name)
        }
    }
}
