/*
 * Navigator adapter for the episode pager, with one tab per block of 50 episodes from the
 * activity's playItemList. Each title is a PlaylistTabTitleView labelled with its episode range,
 * and clicking it switches viewPager to that page. A rounded red line indicator runs under the
 * selected title.
 */
package com.privetia.app.ui.player

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class VideoPlayerActivity2UpdatePlayListClosure4 internal constructor(private val tabCount: Int, private val activity: VideoPlayerActivity2) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return tabCount
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val colorTransitionPagerTitleView = PlaylistTabTitleView(context, activity)
        // Each tab covers 50 episodes, e.g. "51-100集"
        colorTransitionPagerTitleView.text = if (index == 0) "1-" + (if (activity.playItemList.size > 50) 50 else activity.playItemList.size) + "集" else (index * 50 + 1).toString() + "-" + (if (activity.playItemList.size > (index + 1) * 50) (index + 1) * 50 else activity.playItemList.size) + "集"
        colorTransitionPagerTitleView.textSize = 14f
        colorTransitionPagerTitleView.normalColor = Color.parseColor("#e6ffffff")
        // Selected and normal colours are the same, so selection shows only through bold type and
        // the indicator.
        colorTransitionPagerTitleView.selectedColor = Color.parseColor("#e6ffffff")
        // getEpisodePage takes a 1-based episode number and gives a 1-based page
        activity.mBinding.viewPager.currentItem = activity.getEpisodePage(activity.mViewModel.playPosition + 1) - 1
        colorTransitionPagerTitleView.setOnClickListener { activity.mBinding.viewPager.currentItem = index }
        return colorTransitionPagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.setColors(Color.parseColor("#F54100")) //红色
        return indicator
    }

}
