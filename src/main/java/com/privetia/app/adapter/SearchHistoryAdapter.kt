/*
 * Binds each search-history string into the shared search item layout, giving every row the same
 * text color and key background.
 */
package com.privetia.app.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R

class SearchHistoryAdapter(mData: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_search_item, mData) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val title = holder.getView<TextView>(R.id.title)
        holder.setText(R.id.title, item)
        // Color and background are set on every bind, matching the default branch in
        // SearchHotKeyAdapter, which uses the same layout.
        title.setTextColor(Color.parseColor("#e6ffffff"))
        title.setBackgroundResource(R.drawable.shape_search_key_bg)
    }
}
