/*
 * Builds the two-tab strip above activity.mBinding.viewPager. The first tab holds the episode list
 * and the second holds the play sources. pageCount and activity are assigned from outside after
 * construction. Both must be set before the navigator asks for counts and title views.
 */
package com.privetia.app.ui.player

import android.content.Context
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

class VideoPlayerActivity4InitSourceAndPlayListIndicatorClosure : CommonNavigatorAdapter() {
    /**
     * Stays 0 until assigned, and in that case getCount reports no tabs.
     */
    var pageCount: Int = 0
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException, so it must be set
     * before getTitleView runs.
     */
    lateinit var activity: VideoPlayerActivity2

    override fun getCount(): Int {
        return pageCount;
    }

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
            override fun onDeselected(index: Int, totalCount: Int) {
                super.onDeselected(index, totalCount)
                // Unlike the two-tab adapter above, deselection goes back to the normal typeface,
                // so only the selected title is bold.
                this.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            }

            override fun onSelected(index: Int, totalCount: Int) {
                super.onSelected(index, totalCount)
                this.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            }
        }
        simplePagerTitleView.textSize = 14f
        // normalColor and selectedColor are the same 0xe6-alpha white, so selection shows only
        // through the bold typeface.
        simplePagerTitleView.normalColor = "#e6ffffff".toColorInt()
        simplePagerTitleView.selectedColor = "#e6ffffff".toColorInt()
        val padding = UIUtil.dip2px(context, 10.0)
        val title: String
        // The first title gets 10dp padding on both sides; any later index gets it only on the
        // right.
        if (index == 0) {
            simplePagerTitleView.setPadding(padding, 0, padding, 0)
            title = "选集"
        } else {
            simplePagerTitleView.setPadding(0, 0, padding, 0)
            title = "播放源"
        }
        simplePagerTitleView.text = title
        // This runs for every title built, so each rebuild of the titles moves viewPager back to
        // page 0.
        activity.mBinding.viewPager.currentItem = 0
        // The captured index makes the second title switch viewPager to page 1.
        simplePagerTitleView.setOnClickListener { view: View? -> activity.mBinding.viewPager.currentItem = index }
        return simplePagerTitleView
    }
}
