/*
 * Supplies a MagicIndicator CommonNavigator with one tab per group of up to 50 entries from
 * VideoPlayerActivity4's playItemList. The navigator gets the fixed pageCount from getCount, a
 * single underline from getIndicator, and one title from getTitleView for each index. Each title
 * builds its range label from the activity's list. When a title is selected it turns bold and
 * passes its index to the activity's teleplayAdapter. Clicking a title moves the activity's
 * viewPager to that index.
 */
package com.privetia.app.ui.player

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.viewpager.widget.ViewPager
import com.privetia.app.databinding.ActivityVideoPlayer4Binding
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class VideoPlayerActivity4UpdatePlayListClosure4 internal constructor(
    private val pageCount: Int,
    private val activity: VideoPlayerActivity4,
) : CommonNavigatorAdapter() {
    /**
     * The count is fixed when the adapter is built and is not recomputed if playItemList later
     * changes size.
     */
    override fun getCount(): Int = pageCount

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.setColors(Color.parseColor("#F54100"))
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
                if (activity.teleplayAdapter != null) {
                    activity.teleplayAdapter!!.refreshDownloadButton(index)
                }
            }
        }
        pagerTitleView.textSize = 14f
        // Normal and selected colours are identical, so bold weight is the only visible cue for
        // the selected tab.
        pagerTitleView.normalColor = Color.parseColor("#e6ffffff")
        pagerTitleView.selectedColor = Color.parseColor("#e6ffffff")
        val padding = UIUtil.dip2px(context, 10.0)
        pagerTitleView.setPadding(padding, 0, padding, 0)
        // The label runs from index*50+1 to min(size, (index+1)*50). With 120 items, indices 0, 1
        // and 2 read 1-50, 51-100 and 101-120. playItemList must be non-null at this point.
        pagerTitleView.text = if (index == 0) "1-${if (activity.playItemList!!.size <= 50) activity.playItemList!!.size else 50}集" else "${index * 50 + 1}-${if (activity.playItemList!!.size <= (index + 1) * 50) activity.playItemList!!.size else (index + 1) * 50}集"
        val viewPager: ViewPager = (activity.mBinding as ActivityVideoPlayer4Binding).viewPager
        // Every time a title is built, the pager is reset to the group that holds playPosition.
        viewPager.currentItem = activity.getEpisodeGroupIndex(activity.mViewModel.playPosition)
        pagerTitleView.setOnClickListener { view -> selectPage(activity, index, view) }
        return pagerTitleView
    }

    private fun selectPage(activity: VideoPlayerActivity4, i: Int, view: View) {
        (activity.mBinding as ActivityVideoPlayer4Binding).viewPager.currentItem = i
    }
}
