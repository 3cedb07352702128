/*
 * Binds a paged ranking list. The rank shown comes from the row's place in the data rather than
 * from the item, the top three ranks get their own colours, and the cover, name, type and year,
 * blurb and update note come from the item.
 */
package com.privetia.app.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.model.ResultItemBean

/** One ranking: rank number, cover, name and details of each movie. */
class RankingItemAdapter(items: MutableList<ResultItemBean>) :
    BaseQuickAdapter<ResultItemBean, BaseViewHolder>(R.layout.item_ranking, items), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ResultItemBean) {
        // The header (advert) row is not part of the data, so the rank comes from the data index.
        val rank = holder.layoutPosition - headerLayoutCount + 1
        val tvRank = holder.getView<TextView>(R.id.tvRank)
        // For example, with one header row, layout position 1 gives rank 1.
        tvRank.text = rank.toString()
        // Ranks 1, 2 and 3 each have their own colour, and every lower rank shares a translucent
        // white.
        tvRank.setTextColor(Color.parseColor(when (rank) {
            1 -> "#FF0F00"
            2 -> "#FF8E75"
            3 -> "#FF9900"
            else -> "#4dffffff"
        }))
        // A null or blank cover loads the bundled ic_default_big drawable instead of a URL.
        if (item.cover.isNullOrBlank()) {
            GlideUtil.loadOval(context, holder.getView<ImageView>(R.id.ivCover), R.drawable.ic_default_big, 4)
        } else {
            GlideUtil.loadOval(context, holder.getView<ImageView>(R.id.ivCover), item.cover, 4)
        }
        holder.setText(R.id.tvName, item.name)
        // An empty type_name or a null or empty year is dropped before the join. Type "Drama" with
        // year "2020" gives "Drama / 2020", type alone gives "Drama", and neither gives empty
        // text.
        holder.setText(R.id.tvDesc, listOfNotNull(item.type_name.ifEmpty { null }, item.year?.ifEmpty { null }).joinToString(" / "))
        holder.setText(R.id.tvBlurb, item.blurb)
        holder.setText(R.id.tvDynamic, item.dynamic)
    }
}
