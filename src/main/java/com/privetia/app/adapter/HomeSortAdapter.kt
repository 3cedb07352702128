/*
 * Binds one category section per RecommendItemBean: its name, a "more" button, and a horizontal
 * strip of the category's videos backed by HomeRecommendSortAdapter. The more button opens
 * SortListMoreActivity with the category id, the name and a cover from the list.
 */
package com.privetia.app.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.RecommendItemBean
import com.privetia.app.ui.home.SortListMoreActivity
import android.widget.TextView

/**
 * 首页具体分类adapter
 */
class HomeSortAdapter(mData: MutableList<RecommendItemBean>) :
    BaseQuickAdapter<RecommendItemBean, BaseViewHolder>(R.layout.adapter_home_sort, mData) {

    override fun convert(holder: BaseViewHolder, item: RecommendItemBean) {
        holder.setText(R.id.name, item.name)

        val recyclerView = holder.getView<RecyclerView>(R.id.recycleView)
        holder.getView<TextView>(R.id.moreTv).setOnClickListener {
            // Passes the first video's cover to the more page, or an empty string if item.list is empty.
            SortListMoreActivity.startActivity(context, item.id, item.name, if (item.list.isEmpty()) "" else item.list[0].vodPic)
        }
        // Rebuilt on each bind, so a recycled section shows only its own videos.
        val adapter = HomeRecommendSortAdapter(item.list)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }
}
