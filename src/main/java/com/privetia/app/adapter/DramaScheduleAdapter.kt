/*
 * Shows a recommendation grid that mixes ordinary title rows with advert image rows.
 * getDefItemViewType maps localADTag 1 to view type 1. onCreateDefViewHolder inflates
 * ItemScheduleImgBinding for that type and wraps it in ADImgHolder, and convert tells the two
 * kinds apart by the holder class. Advert rows take their image and link from
 * AppConfigModel.advertData, not from the item. Title rows load the cover, size it from the stored
 * screen width, and fill the name, label, type and dynamic text.
 */
package com.privetia.app.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylatro.library.util.Constants
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.databinding.ItemScheduleImgBinding
import com.privetia.app.model.RecommendListBean
import com.privetia.app.router.Router
import com.privetia.app.utils.UIUtil
import com.privetia.app.viewmodel.AppConfigModel

class DramaScheduleAdapter(mData: MutableList<RecommendListBean>) :
    BaseQuickAdapter<RecommendListBean, BaseViewHolder>(R.layout.item_detail_rec, mData) {
    /**
     * Created on first use, so it is built only when an advert row is first inflated.
     */
    private val inflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    override fun convert(holder: BaseViewHolder, item: RecommendListBean) {
        if (holder is ADImgHolder) {
            GlideUtil.loadAdvertOval(
                context, holder.getView(R.id.iv_ad_below_subject), AppConfigModel.advertData.collect_up.data.image, 4
            )
            holder.getView<View>(R.id.iv_ad_below_subject).setOnClickListener {
                Router.openBrowser(context, AppConfigModel.advertData.collect_up.data.url)
            }
        } else {
            val imgpart = holder.getView<FrameLayout>(R.id.imgpart)

            val imgPercent = holder.getView<ImageView>(R.id.coverImg)
            val labelTv = holder.getView<TextView>(R.id.labelTv)
            val url = item.cover
            if (url.isNullOrBlank()) {
                GlideUtil.loadOval(context, imgPercent, R.drawable.ic_default_big, 4)
            } else {
                GlideUtil.loadOval(context, imgPercent, item.cover, 4)
            }
            val screenWidth = MMKVUtil.getInt(Constants.KEY_SCREENWIDTH)
            if (screenWidth != null) {
                // Integer arithmetic runs left to right and each division truncates. For example,
                // a width of 1080 with 48dp at 144px gives 936 / 3 = 312, then 312 * 153 / 114 =
                // 418 px.
                val h = (screenWidth - UIUtil.dip2px(context, 48)) / 3 * 153 / 114
                imgPercent.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h)
                // The container is given the same height as the cover, so the two match.
                imgpart.layoutParams = ConstraintLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h)
            }
            holder.setText(R.id.moviename, item.name)
            if (item.label.isNullOrBlank()) {
                labelTv.visibility = View.GONE
            } else {
                labelTv.text = item.label
                labelTv.visibility = View.VISIBLE
            }
            val typeTv = holder.getView<TextView>(R.id.typeTv) //影片分类信息
            if (TextUtils.isEmpty(item.type_name)) {
                typeTv.visibility = View.GONE
            } else {
                typeTv.visibility = View.VISIBLE
                typeTv.text = item.type_name
                // The shortened text is written back to item.dynamic, so it stays in the list
                // data. This happens only when type_name is set. For example, a 7-character
                // dynamic becomes its first 5 characters plus "...".
                if (item.dynamic.length > 5) {
                    var str = item.dynamic.substring(0, 5)
                    str += "..."
                    item.dynamic = str
                }
            }
            holder.setText(R.id.desc1, item.dynamic)
        }

    }

    override fun getDefItemViewType(position: Int): Int {
        // Any other localADTag value, including 0, uses the ordinary title layout.
        return if (getItem(position).localADTag == 1) {
            1
        } else {
            0
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == 0) {
            super.onCreateDefViewHolder(parent, viewType)
        } else {
            val binding = ItemScheduleImgBinding.inflate(inflater, parent, false)
            ADImgHolder(binding.root)
        }
    }

    class ADImgHolder(view: View) : BaseViewHolder(view)
}
