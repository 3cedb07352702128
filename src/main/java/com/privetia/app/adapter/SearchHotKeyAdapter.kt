/*
 * Binds ranking words into the same search item layout as the history list. The first three rows
 * by layout position get a different text color, a yellow background and a hot icon after the
 * text. Every other row gets the plain style used for history.
 */
package com.privetia.app.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.RankingItemBean

class SearchHotKeyAdapter(mData: MutableList<RankingItemBean>) :
    BaseQuickAdapter<RankingItemBean, BaseViewHolder>(R.layout.adapter_search_item, mData) {
    override fun convert(holder: BaseViewHolder, item: RankingItemBean) {
        val title = holder.getView<TextView>(R.id.title)
        holder.setText(R.id.title, item.word)

        val hotIcon: Drawable = context.resources.getDrawable(R.drawable.ic_search_hot)
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size here; unset bounds would leave the icon invisible.
        hotIcon.setBounds(0, 0, hotIcon.minimumWidth, hotIcon.minimumHeight)

        // Both branches set color, background and icon, so a recycled view that showed a top row
        // is fully reset. Position 3 and beyond take the else branch.
        when (holder.layoutPosition) {
            0, 1, 2 -> {
                title.setTextColor(ContextCompat.getColor(context,R.color.color_ffc267))
                title.setBackgroundResource(R.drawable.shape_search_key_yellow_bg)
                title.setCompoundDrawables(null, null, hotIcon, null)
            }
            else -> {
                title.setTextColor(Color.parseColor("#e6ffffff"))
                title.setBackgroundResource(R.drawable.shape_search_key_bg)
                title.setCompoundDrawables(null, null, null, null)
            }
        }
    }
}
