/*
 * Builds the episode-range tabs, each covering up to 50 entries of playItemList. Clicking a tab
 * moves viewPager to that page. Selecting one asks teleplayAdapter, if it is set, to refresh its
 * download button for that tab index. Each time a title view is created, viewPager is also moved
 * to the page that getPageNumber gives for mViewModel.playPosition.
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

class VideoPlayerActivity3UpdatePlayListClosure4(private val pageCount: Int, val activity: VideoPlayerActivity3) :
    CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return pageCount
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = object : SimplePagerTitleView(context) {
            override fun onSelected(index: Int, totalCount: Int) {
                super.onSelected(index, totalCount)
                setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                // 适配器尚未初始化时跳过
                val adapter = try {
                    activity.teleplayAdapter
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                adapter?.refreshDownloadButton(index)
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                super.onDeselected(index, totalCount)
                setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            }
        }
        titleView.textSize = 14f
        // Normal and selected colors are the same, so the bold weight in onSelected against the
        // normal weight in onDeselected is the only visual mark of the selected tab.
        titleView.normalColor = Color.parseColor("#e6ffffff")
        titleView.selectedColor = Color.parseColor("#e6ffffff")

        val pageSize = 50
        // The end of each range is capped at the list size. With 30 items, index 0 reads "1-30集".
        // With 120 items, index 1 reads "51-100集" and index 2 reads "101-120集".
        titleView.text = if (index == 0) {
            "1-" + (if (activity.playItemList.size <= pageSize) activity.playItemList.size else pageSize) + "集"
        } else {
            val start = index * pageSize + 1
            val end = (index + 1) * pageSize
            start.toString() + "-" + (if (activity.playItemList.size <= end) activity.playItemList.size else end) + "集"
        }

        // This call is inside getTitleView, so it runs once per title built and puts the pager
        // back on the current play position's page each time the navigator rebuilds its titles.
        activity.mBinding.viewPager.setCurrentItem(activity.getPageNumber(activity.mViewModel.playPosition))
        //点击事件
        titleView.setOnClickListener {
            scrollToPage(activity, index, it)
        }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        // The 4 dp line and 3 dp corner radius are converted to pixels for this device's density.
        indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.setColors(Color.parseColor("#F54100"))
        return indicator
    }

    /**
     * The index passed in is used directly as the pager page, so tab index and page index must
     * match one to one.
     */
    private fun scrollToPage(activity: VideoPlayerActivity3, index: Int, it: View?) {
        activity.mBinding.viewPager.setCurrentItem(index)
    }
}
