/*
 * Builds the two-tab strip that switches viewPager1 between its first and second page. The
 * navigator asks getCount for the tab count, getIndicator for one shared underline, and
 * getTitleView once per index. Each title view keeps a reference to the activity, and its
 * selection callback restyles the comment count in the activity's binding. Tapping a title sets
 * viewPager1's current item to that title's index.
 */
package com.privetia.app.ui.player

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.animation.AccelerateInterpolator

import androidx.core.graphics.toColorInt

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * pageCount is returned as is from getCount, so with 0 the navigator asks for no title views.
 */
class VideoPlayerActivity4BindVideoAndCommentClosure2(private val pageCount: Int, private val activity: VideoPlayerActivity2) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return pageCount;
    }

    /**
     * The underline follows the width of the selected title's content (MODE_WRAP_CONTENT) and is
     * 4dp tall with 3dp corner radius, in a single fixed color.
     */
    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.setColors("#F54100".toColorInt())
        return indicator
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView: SimplePagerTitleView = object : SimplePagerTitleView(context) {
            // Both states set the bold typeface, so titles stay bold; only normalColor and
            // selectedColor tell them apart.
            override fun onDeselected(index: Int, totalCount: Int) {
                super.onDeselected(index, totalCount)
                this.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            }

            // Here index is the callback's parameter, which shadows getTitleView's index.
            // Selecting tab 0 dims tvCommentCount to the 0x66-alpha white, and selecting any other
            // tab makes it full white.
            override fun onSelected(index: Int, totalCount: Int) {
                super.onSelected(index, totalCount)
                this.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                if (index == 0) {
                    activity.mBinding.tvCommentCount.setTextColor("#66ffffff".toColorInt())
                } else {
                    activity.mBinding.tvCommentCount.setTextColor(Color.WHITE)
                }
            }
        }
        // Tab 0 gets 10dp padding on both sides, while later tabs get it only on the right, so the
        // gap between adjacent titles stays 10dp.
        if (index == 0) {
            simplePagerTitleView.text = " 视频  "
            simplePagerTitleView.setPadding(UIUtil.dip2px(context, 10.0), 0, UIUtil.dip2px(context, 10.0), 0);
        } else {
            simplePagerTitleView.text = " 评论"
            simplePagerTitleView.setPadding(0, 0, UIUtil.dip2px(context, 10.0), 0);
        }
        simplePagerTitleView.textSize = 16f
        simplePagerTitleView.normalColor = "#66ffffff".toColorInt()
        simplePagerTitleView.selectedColor = "#ffffff".toColorInt()
        // The lambda captures getTitleView's index, so tapping the second title sets currentItem
        // to 1.
        simplePagerTitleView.setOnClickListener { view: View ->
            activity.mBinding.viewPager1.currentItem = index
        }
        return simplePagerTitleView
    }
}
