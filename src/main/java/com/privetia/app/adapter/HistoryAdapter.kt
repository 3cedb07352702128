/*
 * Binds watch-history rows: cover, texts, label, a watched-percentage line, and a group heading
 * shown only on rows whose position field is 0. In edit mode each row also shows a check mark
 * taken from mSelectedArray, keyed by adapter position. isEditing and mSelectedArray are read only
 * during binding, so rows must be rebound after either one changes.
 */
package com.privetia.app.adapter

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.model.MovieHistoryBean

class HistoryAdapter(mData: MutableList<MovieHistoryBean>) :
    BaseQuickAdapter<MovieHistoryBean, BaseViewHolder>(R.layout.adapter_history, mData) {
    //当前是否为编辑状态判断
    var isEditing = false
    /**
     * Maps each adapter position to its selected state; a missing key counts as not selected.
     */
    var mSelectedArray = SparseArray<Boolean>()

    override fun convert(holder: BaseViewHolder, item: MovieHistoryBean) {
        val img = holder.getView<ImageView>(R.id.imgPercent)
        val tvGroupName = holder.getView<TextView>(R.id.tvGroupName)
        val labelTv = holder.getView<TextView>(R.id.tagTv)
        val url = item.movie_cover
        if (url.isNullOrBlank()) {
            GlideUtil.loadOval(context, img, R.drawable.ic_default_big, 4)
        } else {
            GlideUtil.loadOval(context, img, item.movie_cover, 4)
        }

        holder.setText(R.id.tvGroupName, item.title)
            .setText(R.id.tv_add_time, item.movie_dynamic)
            .setText(R.id.name, item.movie_name)
            .setText(R.id.numTv, item.episode_name)
        if (item.label.isNullOrBlank()) {
            labelTv.visibility = View.GONE
        } else {
            labelTv.text = item.label
            labelTv.visibility = View.VISIBLE
        }
        val duration = item.duration
        // The percentage uses integer math and avoids dividing by a zero duration. For example,
        // 450 of 1800 gives 25, while 10 of 1800 truncates to 0 and shows the under-1% text.
        val percent = if (duration == 0) 0 else (item.current_time * 100) / duration
        if (percent != 0) {
            holder.setText(R.id.speedTv, "已观看 " + percent + "%")
        } else {
            holder.setText(R.id.speedTv, "观看不足 1%")
        }
        if (item.position == 0) {
            tvGroupName.visibility = View.VISIBLE
        } else {
            tvGroupName.visibility = View.GONE
        }
        val ivUncheck = holder.getView<ImageView>(R.id.iv_checked)
        val iv_checked1 = holder.getView<ImageView>(R.id.iv_checked1)
        if (isEditing) {
            // 这里标识如果之前这个位置有数据并且是选中状态就改为选中时候的图片标识
            if (mSelectedArray.indexOfKey(holder.adapterPosition) >= 0 && mSelectedArray.get(holder.adapterPosition)) {
                ivUncheck.visibility = View.INVISIBLE
                iv_checked1.visibility = View.VISIBLE
                return
            } else {
                ivUncheck.visibility = View.VISIBLE
            }
        } else {
            ivUncheck.visibility = View.INVISIBLE
        }
        iv_checked1.visibility = View.INVISIBLE
    }
}
