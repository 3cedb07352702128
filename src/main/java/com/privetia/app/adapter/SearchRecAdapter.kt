/*
 * Shows ranking groups, each row holding a title and a nested vertical RecyclerView listing that
 * group's words through SearchRecItemAdapter. The click callback given here is handed to every
 * nested adapter, so a word tap in any group reaches the same listener. Row backgrounds cycle
 * through three drawables by position.
 */
package com.privetia.app.adapter

import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.SearchRankingBean

class SearchRecAdapter(
    mData: MutableList<SearchRankingBean>,
    var click: SearchRecItemAdapter.OnTextClick
) : BaseQuickAdapter<SearchRankingBean, BaseViewHolder>(R.layout.adapter_search_rec_recyclerview, mData) {
    /**
     * Holds only the nested adapter built by the latest bind; every bind overwrites it.
     */
    private lateinit var searchRecItemAdapter: SearchRecItemAdapter

    override fun convert(holder: BaseViewHolder, item: SearchRankingBean) {
        val llItem = holder.getView<LinearLayout>(R.id.llItem)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        tvTitle.text = item.title
        val rv: RecyclerView = holder.getView(R.id.searchRec)
        // A new nested adapter and layout manager are built on each bind, so a recycled row shows
        // the current group's list rather than the previous one.
        searchRecItemAdapter = SearchRecItemAdapter(item.list,click)
        rv.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        rv.setAdapter(searchRecItemAdapter)
        // Example: position 4 gives 4 % 3 = 1, so bg_search_rec1; positions 0, 3 and 6 all share
        // bg_search_rec.
        when (holder.layoutPosition % 3) {
            0 -> llItem.setBackgroundResource(R.drawable.bg_search_rec)
            1 -> llItem.setBackgroundResource(R.drawable.bg_search_rec1)
            2 -> llItem.setBackgroundResource(R.drawable.bg_search_rec2)
        }
    }

}
