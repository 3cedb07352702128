/*
 * Binds one strip of category videos. Each cell shows a name and an oval poster, and tapping the
 * poster opens VideoPlayResourceListActivity for that vodId. HomeSortAdapter creates this adapter
 * as the nested list in each category row.
 */
package com.privetia.app.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.model.VideoBean
import com.privetia.app.ui.player.VideoPlayResourceListActivity

/**
 * 分类切换adapter
 */
class HomeRecommendSortAdapter(mData: MutableList<VideoBean>) :
	BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.adapter_home_recommend_sort, mData) {

	override fun convert(holder: BaseViewHolder, item: VideoBean) {
		holder.setText(R.id.name, item.vodName)
		val bigImg = holder.getView<ImageView>(R.id.icon)
		GlideUtil.loadOval(context, bigImg, item.vodPic, 3)
		bigImg.setOnClickListener { //点击跳转电影详情
			VideoPlayResourceListActivity.startActivity(context, item.vodId, "")
		}
	}
}
