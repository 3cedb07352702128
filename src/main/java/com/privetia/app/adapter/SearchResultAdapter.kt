/*
 * Binds search results into cards with a cover, a title with the search term highlighted, a
 * type/year/tags line, an optional label, cast, blurb, update text and a favorite toggle, plus an
 * optional advert on the first row. Play and favorite taps go out through OnButtonClick. The
 * favorite callback receives the row position, so the caller can later pass it to updateFavSuccess
 * to flip is_collect and redraw that row. searchData and ads are public vars read at bind time, so
 * changing them only affects rows bound afterwards.
 */
package com.privetia.app.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.model.AdvertBean
import com.privetia.app.model.ResultItemBean
import com.privetia.app.router.Router
import com.privetia.app.utils.Clickutils

class SearchResultAdapter(
    mData: MutableList<ResultItemBean>,
    var buttonClick: OnButtonClick,
    var searchData: String = "",
    var ads: AdvertBean? = null,
) : BaseQuickAdapter<ResultItemBean, BaseViewHolder>(R.layout.adapter_search_result_item, mData), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ResultItemBean) {
        val adsLayout = holder.getView<LinearLayout>(R.id.ads_ly)
        val adsImg = holder.getView<ImageView>(R.id.adsImg)
        // The advert is shown only above the first result
        if (ads != null) {
            // With ads set, rows other than 0 hide the whole ads_ly. With ads null, only adsImg is
            // hidden and ads_ly keeps the visibility the layout or an earlier bind gave it. ads!!
            // below holds because of the outer check.
            if (holder.layoutPosition == 0) {
                adsLayout.visibility = View.VISIBLE
                adsImg.visibility = View.VISIBLE
                GlideUtil.loadAdvertOval(context, adsImg, ads!!.data.image, 8)
            } else {
                adsLayout.visibility = View.GONE
            }
        } else {
            adsImg.visibility = View.GONE
        }

        // The listener is attached on every row; with ads null the URL falls back to an empty
        // string.
        adsImg.setOnClickListener {
            Router.openBrowser(context,ads?.data?.url?:"")
        }
        val ivVideoImg = holder.getView<ImageView>(R.id.ivVideoImg)
        // A null or blank cover falls back to a local default drawable.
        if (item.cover.isNullOrBlank()) {
            GlideUtil.loadOval(context, ivVideoImg, R.drawable.ic_default_big, 4)
        } else {
            GlideUtil.loadOval(context, ivVideoImg, item.cover, 4)
        }

        val title = holder.getView<TextView>(R.id.title)
        // Only the first occurrence is colored, and matching is case-sensitive: name "abcab" with
        // searchData "ab" colors indexes 0 to 2 (end exclusive) and leaves the second "ab" plain.
        // item.name is asserted non-null whenever searchData is not empty.
        if (searchData.isNotEmpty() && item.name!!.contains(searchData.toString())) {
            val mStringSpan = SpannableString(item.name)
            val key = ForegroundColorSpan(Color.parseColor("#F54100"))
            val keyPosition = item.name!!.indexOf(searchData.toString())
            mStringSpan.setSpan(
                key,
                keyPosition,
                keyPosition + searchData.toString().length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            title.text = mStringSpan
        } else {
            title.text = item.name
        }
        // Builds e.g. "Drama / 2020 / A / B": type_name, then the year if not blank, then the tags
        // joined by " / " with no trailing separator. With a blank year it gives "Drama / A / B".
        val sb = StringBuilder(item.type_name)
        if (!item.year.isNullOrBlank()) {
            sb.append(" / " + item.year)
        }
        if (item.tags != null && item.tags!!.size > 0) {
            sb.append(" / ")

            item.tags!!.forEachIndexed { index, tagItemBean ->
                sb.append(if (index == item.tags!!.size - 1) {
                    tagItemBean.name
                } else {
                    tagItemBean.name + " / "
                })
            }
        }
        val labelTv = holder.getView<TextView>(R.id.label)
        if (item.label.isNullOrBlank()) {
            labelTv.visibility = View.GONE
        } else {
            labelTv.text = item.label
            labelTv.visibility = View.VISIBLE
        }
        // Cast names are joined the same way, e.g. [X, Y] gives "X / Y"; null or empty members
        // leave sb1 empty.
        val sb1 = StringBuilder()
        if (item.members != null && item.members!!.size > 0) {
            item.members!!.forEachIndexed { index, m ->
                sb1.append(
                    if (index == item.members!!.size - 1) {
                        m.name
                    } else {
                        (m.name + " / ")
                    }
                )
            }
        }
        holder.setText(R.id.tvDesc, sb)
        // An empty cast shows a fixed placeholder text instead of a blank line.
        if (TextUtils.isEmpty(sb1)) {
            holder.setText(R.id.memberTv, "暂无演职人员信息")
        } else {
            holder.setText(R.id.memberTv, sb1)
        }
        holder.setText(R.id.blurbTv, item.blurb)
        holder.setText(R.id.tvDynamic,item.dynamic)

        val llPlay = holder.getView<LinearLayout>(R.id.llPlay)
        val llFav = holder.getView<LinearLayout>(R.id.llFav)
        val ivFav = holder.getView<ImageView>(R.id.ivFav)
        val tvFav = holder.getView<TextView>(R.id.tvFav)
        // The label is picked in the same branch as the icon, so text and icon always agree with
        // is_collect.
        val favStr: String
        if (item.is_collect) {
            ivFav.setImageResource(R.drawable.ic_player_save_select)
            favStr = "已收藏"
        } else {
            ivFav.setImageResource(R.drawable.ic_player_save_normal)
            favStr = "收藏"
        }
        tvFav.text = favStr

        llPlay.setOnClickListener {
            buttonClick.onPlayClick(item)
        }
        // Tapping anywhere on the card does the same as the play button.
        holder.getView<ViewGroup>(R.id.searchresultroot).setOnClickListener {
            buttonClick.onPlayClick(item)
        }

        llFav.setOnClickListener {
            // The favorite callback fires only when Clickutils.canClick() returns true.
            if(Clickutils.canClick()){
                // layoutPosition is read at tap time, not bind time, and is the value
                // updateFavSuccess later expects.
                buttonClick.onFavClick(item,holder.layoutPosition)
            }
        }
    }

    /**
     * Flips the stored flag in place instead of reloading data, then redraws only that row. A
     * position at or past itemCount is ignored, e.g. position 5 with 5 items returns at once.
     */
    fun updateFavSuccess(position: Int) {
        if (itemCount <= position) {
            return
        }
        getItem(position).is_collect = !getItem(position).is_collect
        notifyItemChanged(position)
    }

    interface OnButtonClick {
        fun onPlayClick(item: ResultItemBean)
        fun onFavClick(item: ResultItemBean, position: Int)
    }

}
