/*
 * Binds each Notice to a navigation item: its title, a red dot shown only when the notice has one,
 * and a background that marks the selected notice.
 */
package com.privetia.app.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.Notice

class AnnounceNavAdapter(mData: MutableList<Notice>) :
    BaseQuickAdapter<Notice, BaseViewHolder>(R.layout.nav_announce_item_view, mData) {
    override fun convert(holder: BaseViewHolder, item: Notice) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val root = holder.getView<View>(R.id.root)

        tvTitle.text = item.title

        val dot = holder.getView<View>(R.id.dot)
        // INVISIBLE rather than GONE keeps the dot's space, so the layout stays the same whether
        // or not the dot shows.
        dot.visibility = if (item.hasRedDot) View.VISIBLE else View.INVISIBLE
        root.setBackgroundResource(if (item.isSelected) R.drawable.bg_select else R.drawable.un_selected)
    }
}
