/*
 * Drives the tab strip of a pager indicator for the fragment it is given. The tab count comes from
 * that fragment's mDataList. Each tab is drawn with an empty placeholder title, and a single line
 * indicator shows the current tab.
 */
package com.privetia.app.ui.home

import android.content.Context
import android.graphics.Color

import com.privetia.app.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.DummyPagerTitleView

class MagicIndicatorAdapter:CommonNavigatorAdapter () {
    /**
     * Must be assigned before the navigator asks for the count, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragment: Recommend2Fragment

    override fun getCount(): Int {
        // A null list gives zero tabs.
        return fragment.mDataList?.size?:0
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator=LinePagerIndicator(context)
        // The line thickness comes from a dimension resource and is converted to pixels for the
        // current density.
        indicator.lineHeight=context.resources.getDimension(R.dimen.ds1)
        indicator.setColors(Color.parseColor("#40c4ff"))
        return indicator
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return DummyPagerTitleView(context)
    }


}
