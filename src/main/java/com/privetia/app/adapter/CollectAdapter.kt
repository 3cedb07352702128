/*
 * Binds collected movies with their cover, title, type, optional label and dynamic text, plus
 * check marks for an editing mode. Load-more support comes from LoadMoreModule. Selection is kept
 * in mSelectedArray, keyed by adapter position. convert is the only place that reads isEditing and
 * the selection, so rows show changes to either only after they are rebound.
 */
package com.privetia.app.adapter

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylatro.library.util.Constants
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.model.ColllectItemBean
import com.privetia.app.utils.UIUtil

class CollectAdapter(mData: MutableList<ColllectItemBean>) :
    BaseQuickAdapter<ColllectItemBean, BaseViewHolder>(R.layout.adapter_collect, mData),
    LoadMoreModule {
        var isEditing = false

        /**
         * A position missing from the array counts as unselected.
         */
        var mSelectedArray = SparseArray<Boolean>()

    override fun convert(holder: BaseViewHolder, item: ColllectItemBean) {
        val tvCover = holder.getView<ImageView>(R.id.iv_cover)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvDesc = holder.getView<TextView>(R.id.tv_desc)
        val tvIntroduce = holder.getView<TextView>(R.id.tv_introduce)
        val tv4K = holder.getView<TextView>(R.id.tv_4K)
      
        // A null or blank cover falls back to the bundled default drawable.
        if (item.movie_cover.isNullOrBlank()) {
            GlideUtil.loadOval(context, tvCover, R.drawable.ic_default_big, 4)
        } else {
            GlideUtil.loadOval(context, tvCover, item.movie_cover, 4)
        }

        // The cover height is a third of the stored screen width less 48dp, scaled by 153/114. At
        // 1080px with 48dp equal to 144px, (1080-144)/3 = 312, and 312*153/114 = 418 with integer
        // division. If getInt returns null, the cover keeps its existing layout params.
        val width = MMKVUtil.getInt(Constants.KEY_SCREENWIDTH)
        width?.let {
            val liveImgHeight: Int = (width - UIUtil.dip2px(context, 48)) / 3 * 153 / 114
            tvCover.layoutParams = RelativeLayout.LayoutParams(-1, liveImgHeight)
        }

        tvTitle.text = item.movie_name
        tvDesc.text = item.type_name
        if (item.label.isNullOrBlank()) {
            tv4K.visibility = View.GONE
        } else {
            tv4K.text = item.label
            tv4K.visibility = View.VISIBLE
            // Only labelled items are shortened. Dynamic text longer than five characters becomes
            // its first five plus an ellipsis, and this is stored back into the item, so later
            // binds show the same short text.
            if (item.movie_dynamic.length > 5) {
                item.movie_dynamic = "${item.movie_dynamic.substring(0, 5)}..."
            }

        }
        tvIntroduce.text = item.movie_dynamic


        val ivCheck = holder.getView<ImageView>(R.id.iv_checked)
        val ivChecked = holder.getView<ImageView>(R.id.iv_checked1)
        // Outside editing both marks are hidden. While editing, exactly one of the unchecked and
        // checked icons shows, depending on whether the row's position is set to true in
        // mSelectedArray.
        if (isEditing) {
            if (mSelectedArray.indexOfKey(holder.adapterPosition) >= 0 && mSelectedArray.get(holder.adapterPosition)) {
                ivCheck.visibility = View.INVISIBLE
                ivChecked.visibility = View.VISIBLE
            } else {
                ivCheck.visibility = View.VISIBLE
                ivChecked.visibility = View.INVISIBLE
            }
        } else {
            ivCheck.visibility = View.INVISIBLE
            ivChecked.visibility = View.INVISIBLE
        }


    }
}
