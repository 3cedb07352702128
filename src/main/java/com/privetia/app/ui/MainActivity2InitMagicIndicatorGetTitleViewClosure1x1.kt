/*
 * Ties a pager title's icon to tab selection. Selecting marks the icon, records the index as the
 * activity's current tab and redraws the indicator. Deselecting unmarks it and, for the social
 * tab, sets its icon from HOMEICONS[2], flips the shared flag and hides the tip frame.
 */
package com.privetia.app.ui

import android.widget.ImageView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class MainActivity2InitMagicIndicatorGetTitleViewClosure1x1 internal constructor(
    private val iconView: ImageView,
    private val activity: MainActivity2
): CommonPagerTitleView.OnPagerTitleChangeListener {

    /**
     * Scroll progress is ignored.
     */
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

    override fun onDeselected(index: Int, totalCount: Int) {
        if (index == activity.socialTabIndex) {
            iconView.setImageResource(MainActivity2.HOMEICONS[2])
            activity.isSocialPostSelected = !activity.isSocialPostSelected
            activity.hideTipFrame()
        }
        iconView.isSelected = false
    }

    override fun onSelected(index: Int, totalCount: Int) {
        iconView.isSelected = true
        activity.currentTab = index
        activity.mBinding.magicIndicator1.invalidate()
    }
}
