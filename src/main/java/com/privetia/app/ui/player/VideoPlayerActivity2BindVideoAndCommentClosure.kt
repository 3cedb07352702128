/*
 * Navigator adapter for the two-label pager on the player screen. Each title is a
 * CommentTabTitleView that switches viewPager1 to its own page when clicked. The indicator is a
 * thin wrap-content line under the selected title.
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

class VideoPlayerActivity2BindVideoAndCommentClosure internal constructor(private val tabCount: Int, private val activity: VideoPlayerActivity2) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return tabCount
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val colorTransitionPagerTitleView = CommentTabTitleView(context, activity)
        // Only index 0 gets the first label, and every other index shares the second.
        colorTransitionPagerTitleView.text = if (index == 0) " 视频  " else " 评论"
        colorTransitionPagerTitleView.textSize = 16f
        // Unselected titles are white at 0x66 alpha, about 40% opacity, and selected ones are
        // opaque white.
        colorTransitionPagerTitleView.normalColor = Color.parseColor("#66ffffff")
        colorTransitionPagerTitleView.selectedColor = Color.parseColor("#ffffff")
        colorTransitionPagerTitleView.setOnClickListener { activity.mBinding.viewPager1.currentItem = index }
        return colorTransitionPagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        // Converts 3dp to pixels for the current screen density.
        indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        // A single colour is given, so the line keeps it across tab switches.
        indicator.setColors(Color.parseColor("#161619"))
        return indicator
    }

}
