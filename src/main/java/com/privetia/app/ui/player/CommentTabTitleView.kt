/*
 * Tab title for the two-label pager that stays bold whether selected or not. On selection it also
 * recolours the activity's comment-count label: dim when the first tab is chosen, opaque white for
 * any other.
 */
package com.privetia.app.ui.player

import android.content.Context
import android.graphics.Typeface
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class CommentTabTitleView internal constructor(context: Context?, private val activity: VideoPlayerActivity2) : SimplePagerTitleView(context) {
    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        if (index == 0) {
            // 0x66FFFFFF is white at about 40% opacity, the same tone as an unselected title.
            activity.mBinding.tvCommentCount.setTextColor(0x66FFFFFF)
        } else {
            activity.mBinding.tvCommentCount.setTextColor(-0x1)
        }
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        setTypeface(Typeface.DEFAULT, Typeface.BOLD)
    }

}
