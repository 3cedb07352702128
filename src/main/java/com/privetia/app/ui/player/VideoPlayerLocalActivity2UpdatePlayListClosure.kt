/*
 * Supplies a MagicIndicator CommonNavigator with tabs that split VideoPlayerLocalActivity2's
 * playItemList into ranges of 50. The tab count is read from a shared AtomicReference, so a value
 * set after construction is seen by later getCount calls. Each title turns bold when selected and
 * passes its index to the activity's teleplayAdapter. Clicking a title moves the activity's
 * viewPager to that index.
 */
package com.privetia.app.ui.player

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.privetia.app.databinding.ActivityPlayerLocalBinding
import java.util.concurrent.atomic.AtomicReference
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class VideoPlayerLocalActivity2UpdatePlayListClosure internal constructor(
    private val pageCount: AtomicReference<Int?>,
    private val activity: VideoPlayerLocalActivity2,
) : CommonNavigatorAdapter() {
    /**
     * The reference is read on every call and throws if it still holds null, so the count must be
     * set before the navigator asks for it.
     */
    override fun getCount(): Int = pageCount.get()!!

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.setColors(Color.parseColor("#03FFE1"))
        return indicator
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val pagerTitleView = object : SimplePagerTitleView(context) {
            override fun onDeselected(index: Int, totalCount: Int) {
                super.onDeselected(index, totalCount)
                this.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            }

            override fun onSelected(index: Int, totalCount: Int) {
                super.onSelected(index, totalCount)
                this.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                // The download button for the newly selected group is refreshed only if the
                // adapter has already been set.
                if (activity.teleplayAdapter != null) {
                    activity.teleplayAdapter!!.refreshDownloadButton(index)
                }
            }
        }
        // With 30 items, index 0 reads 1-30; with 75 items, index 1 reads 51-75, with the end
        // capped by the list size. playItemList must be non-null here.
        pagerTitleView.text = if (index == 0) "1-${if (activity.playItemList!!.size <= 50) activity.playItemList!!.size else 50}集" else "${index * 50 + 1}-${if (activity.playItemList!!.size <= (index + 1) * 50) activity.playItemList!!.size else (index + 1) * 50}集"
        pagerTitleView.textSize = 14f
        pagerTitleView.normalColor = Color.parseColor("#e6ffffff")
        // This matches normalColor, so only the bold typeface marks the selected tab.
        pagerTitleView.selectedColor = Color.parseColor("#e6ffffff")
        pagerTitleView.setOnClickListener { view -> selectPage(activity, index, view) }
        return pagerTitleView
    }

    private fun selectPage(activity: VideoPlayerLocalActivity2, i: Int, view: View) {
        (activity.mBinding as ActivityPlayerLocalBinding).viewPager.currentItem = i
    }
}
