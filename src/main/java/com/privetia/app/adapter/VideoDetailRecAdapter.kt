/*
 * Binds each recommended movie to a grid cell. The cover loads from its URL or a bundled image,
 * and the label and type views show only when they have text; otherwise they are removed from the
 * layout.
 */
package com.privetia.app.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.model.RecommendListBean

/** A grid of recommended movies: cover, label, name, type and update note. */
class VideoDetailRecAdapter(mData: MutableList<RecommendListBean>) :
    BaseQuickAdapter<RecommendListBean, BaseViewHolder>(R.layout.item_detail_rec, mData) {

    override fun convert(holder: BaseViewHolder, item: RecommendListBean) {
        val cover = holder.getView<ImageView>(R.id.coverImg)
        if (item.cover.isNullOrBlank()) {
            GlideUtil.loadOval(context, cover, R.drawable.ic_default_big, 4)
        } else {
            GlideUtil.loadOval(context, cover, item.cover, 4)
        }
        holder.setText(R.id.moviename, item.name)
        val labelTv = holder.getView<TextView>(R.id.labelTv)
        // Both branches set visibility, because a recycled cell may come from an item whose label
        // was hidden.
        if (item.label.isNullOrBlank()) {
            labelTv.visibility = View.GONE
        } else {
            labelTv.text = item.label
            labelTv.visibility = View.VISIBLE
        }
        val typeTv = holder.getView<TextView>(R.id.typeTv)
        // TextUtils.isEmpty treats null and "" as empty but not whitespace. A type_name of only
        // spaces still shows, unlike the blank check used for the label.
        if (TextUtils.isEmpty(item.type_name)) {
            typeTv.visibility = View.GONE
        } else {
            typeTv.visibility = View.VISIBLE
            typeTv.text = item.type_name
        }
        // The update note goes in desc1.
        holder.setText(R.id.desc1, item.dynamic)
    }
}
