/*
 * Builds the navigator tabs that split the activity's play list into pages of 50 episodes, each
 * titled with its episode range. The tab count comes from the shared AtomicReference on every
 * getCount call, so it must be non-null before the navigator asks. Clicking a tab moves the
 * activity's ViewPager to the same index, and each tab view reports its selection back to the
 * activity's adapter.
 */
package com.privetia.app.ui.player

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator

import com.privetia.app.databinding.ActivityPlayerLocal3Binding

import java.util.concurrent.atomic.AtomicReference

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 导航栏分页适配器
 */
class VideoPlayerLocalActivity3UpdatePlayListClosure(private val pageCount:AtomicReference<Int?>,private val activity:VideoPlayerLocalActivity3):
    CommonNavigatorAdapter(){

    override fun getCount(): Int {
        // Throws NullPointerException if the reference still holds null when the count is
        // requested.
        return pageCount.get()!!
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = PlayerTitleView(context,activity)
        val temp = 50
        if (index == 0) {
            titleView.text = "1-" + (if (activity.playItemList.size <= temp) activity.playItemList.size else temp) + "集"
        }else {
            // With 120 items, index 1 gives "51-100集" and index 2 gives "101-120集", the end
            // clamped to the list size.
            titleView.text = "${index * 50 + 1}-${if (activity.playItemList.size <= temp*(index+1)) activity.playItemList.size else temp*(index+1)}集"
        }
        titleView.textSize = 14f
        titleView.normalColor = Color.parseColor("#e6ffffff")
        titleView.selectedColor = Color.parseColor("#e6ffffff")
        titleView.setOnClickListener {
            selectPage(activity,index,it)
        }
        return titleView
    }

    //点击指定索引位置，选中分页
    private fun selectPage(activity: VideoPlayerLocalActivity3, i: Int, view: View?) {
        (activity.mBinding as ActivityPlayerLocal3Binding).viewPager.setCurrentItem(i)
    }

    /**
     * Underline sized to the title's text width, 4dp high with 3dp rounded ends, in one fixed
     * color.
     */
    override fun getIndicator(context: Context): IPagerIndicator {
        //线性分页指示器
        return LinePagerIndicator(context).apply {
            mode = LinePagerIndicator.MODE_WRAP_CONTENT
            lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
            roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
            startInterpolator = AccelerateInterpolator()
            setColors(Color.parseColor("#03FFE1"))
        }
    }

}
