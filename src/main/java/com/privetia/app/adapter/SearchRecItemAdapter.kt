/*
 * Lists one group's ranking words with a one-based rank number, coloring the first three ranks
 * differently, and reports the tapped word through OnTextClick.
 */
package com.privetia.app.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.RankingItemBean

class SearchRecItemAdapter(mData: MutableList<RankingItemBean>, var clickListener: OnTextClick) :
    BaseQuickAdapter<RankingItemBean, BaseViewHolder>(R.layout.adapter_search_rec_item, mData) {

    override fun convert(holder: BaseViewHolder, item: RankingItemBean) {
        val tvNum: TextView = holder.getView(R.id.tvNum)
        val tvName: TextView = holder.getView(R.id.tvName)
        // Rank is layoutPosition + 1, so the row at position 0 shows 1.
        tvNum.text = (holder.layoutPosition + 1).toString()
        tvNum.setTextColor(Color.parseColor(if(holder.layoutPosition==0) "#FF0F00" else if(holder.layoutPosition==1) "#FF8E75" else if (holder.layoutPosition==2) "#FF9900" else "#4dffffff"))
        tvName.text = item.word
        // The listener is replaced on every bind, so a recycled row reports its current item's
        // word.
        holder.itemView.setOnClickListener {
            clickListener.onClick(item.word)
        }
    }

    /**
     * Callback shared by all nested lists through SearchRecAdapter; it receives the word of the
     * tapped row.
     */
    interface OnTextClick {
        fun onClick(text: String)
    }
}
