/*
 * Binds ranked video rows, each with a cover, name, score text and a RatingBar derived from that
 * score.
 */
package com.privetia.app.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.RatingBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.model.VideoBean

class HomeRecommendItemAdapter(mDatas: MutableList<VideoBean>) :
	BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.adapter_home_recommend_item, mDatas) {
	override fun convert(holder: BaseViewHolder, item: VideoBean) {
		val imageView = holder.getView<ImageView>(R.id.coverImg)
		GlideUtil.loadOval(context, imageView, item.vodPic)
		holder.setText(R.id.tv_name, item.vodName)
			.setText(R.id.tv_score, item.vodScore)
		val voteScore = item.vodScore
		// An empty score clears the rating bar, so a recycled row does not keep the
		// previous item's rating.
		if (!TextUtils.isEmpty(voteScore)) {
			val ratingBar = holder.getView<RatingBar>(R.id.rb_grade)
			// The score is halved for the bar; for example, "8.6" gives 4.3. The string must parse
			// as a number, because toFloat throws otherwise.
			ratingBar.rating = voteScore!!.toFloat() / 2
		} else {
			holder.getView<RatingBar>(R.id.rb_grade).rating = 0f
		}
	}
}
