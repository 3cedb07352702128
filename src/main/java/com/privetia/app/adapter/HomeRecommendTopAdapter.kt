/*
 * Binds top-level recommendation cards. Each card shows a name and a background image and holds a
 * vertical list of its videos through a nested HomeRecommendItemAdapter.
 */
package com.privetia.app.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.model.HomeRecommendBean
import com.privetia.app.ui.player.VideoPlayResourceListActivity

/**
 * 首页一级分类推荐列表adapter
 */
class HomeRecommendTopAdapter(mData: MutableList<HomeRecommendBean>) :
    BaseQuickAdapter<HomeRecommendBean, BaseViewHolder>(R.layout.adapter_home_recommend_top, mData) {
    override fun convert(holder: BaseViewHolder, item: HomeRecommendBean) {
        holder.setText(R.id.name, item.name)
        val bgImg = holder.getView<ImageView>(R.id.bgImg)

        GlideUtil.loadOval(context, bgImg, item.bgpic, 6)

        // A new nested adapter and layout manager are built on every bind, so a recycled card
        // never keeps the previous card's list.
        val adapter = HomeRecommendItemAdapter(item.list)
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // position indexes item.list, the list the nested adapter was built from, so the tapped
        // row's vodId is the one opened.
        adapter.setOnItemClickListener { adapter, view, position ->
            VideoPlayResourceListActivity.startActivity(context, item.list[position].vodId, "")
        }
    }
}
