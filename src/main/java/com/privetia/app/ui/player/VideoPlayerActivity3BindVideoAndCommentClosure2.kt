/*
 * Builds the tab strip for the video player's pager, with tabCount tabs titled by position. Index
 * 0 gets the first label and every other index gets the second. Each title is bold in both states.
 * Selecting a tab also recolors the comment counter in the activity's binding. Clicking a title
 * only moves viewPager1, and the indicator follows the pager from there.
 */
package com.privetia.app.ui.player

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.animation.AccelerateInterpolator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class VideoPlayerActivity3BindVideoAndCommentClosure2(private val tabCount: Int, val activity: VideoPlayerActivity2) :
    CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return tabCount
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = object : SimplePagerTitleView(context) {
            override fun onSelected(index: Int, totalCount: Int) {
                super.onSelected(index, totalCount)
                setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                // This runs in onSelected, so the counter's color tracks the selected tab.
                // Selecting tab 0 dims it to the same translucent white used as normalColor, and
                // any other tab makes it plain white.
                if (index == 0) {
                    activity.mBinding.tvCommentCount.setTextColor(0X66ffffff)
                } else {
                    activity.mBinding.tvCommentCount.setTextColor(Color.WHITE)
                }
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                super.onDeselected(index, totalCount)
                // Deselected titles stay bold too, so the bold weight alone does not tell the
                // selected tab apart; only the colors set below do.
                setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            }
        }
        // Only index 0 is tested, so with three or more tabs, indexes 1 and up all show the second
        // label.
        titleView.text = if (index == 0) {
            " 视频  "
        } else {
            " 评论"
        }

        titleView.textSize = 16f
        titleView.normalColor = Color.parseColor("#66ffffff")
        titleView.selectedColor = Color.parseColor("#ffffff")
        //点击事件
        titleView.setOnClickListener {
            // Clicking changes only the pager's current item, and the selected state and indicator
            // move as the pager reports the change.
            scrollToPage(activity, index, it)
        }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        // The 3 dp line height is converted to pixels for this device's density.
        indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.setColors(Color.parseColor("#161619"))
        return indicator
    }

    private fun scrollToPage(activity: VideoPlayerActivity2, index: Int, it: View?) {
        activity.mBinding.viewPager1.setCurrentItem(index)
    }


}
