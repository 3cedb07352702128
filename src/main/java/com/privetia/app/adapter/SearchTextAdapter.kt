/*
 * Lists autocomplete suggestions and colors the first occurrence of searchData in each name.
 * searchData is a public var read at bind time, so changing it affects only rows bound afterwards.
 */
package com.privetia.app.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.SearchCompleteBean

class SearchTextAdapter(
    mData: MutableList<SearchCompleteBean>,
    var searchData: String = ""
) :
    BaseQuickAdapter<SearchCompleteBean, BaseViewHolder>(R.layout.adapter_search_text_item, mData) {
    override fun convert(holder: BaseViewHolder, item: SearchCompleteBean) {
        val title = holder.getView<TextView>(R.id.title)
        // Empty searchData skips highlighting. Matching is case-sensitive and only the first
        // occurrence is colored, e.g. "xyzxy" with "xy" colors indexes 0 to 2.
        if (searchData.isNotEmpty() && item.name.contains(searchData.toString())) {
            val mStringSpan = SpannableString(item.name)
            val key = ForegroundColorSpan(Color.parseColor("#F54100"))
            val keyPosition = item.name.indexOf(searchData.toString())
            // The span covers keyPosition up to, but not including, keyPosition + length;
            // EXCLUSIVE_EXCLUSIVE keeps it from growing when text is inserted at its edges.
            mStringSpan.setSpan(
                key,
                keyPosition,
                keyPosition + searchData.toString().length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            title.text = mStringSpan
        } else {
            title.text = item.name
        }
    }

}
