/*
 * Episode-range tab title that turns bold while selected and returns to normal weight when
 * deselected. Selecting a tab also asks the activity's episode adapter to refresh its download
 * button for that tab index.
 */
package com.privetia.app.ui.player

import android.content.Context
import android.graphics.Typeface
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class PlaylistTabTitleView internal constructor(context: Context?, private val activity: VideoPlayerActivity2) : SimplePagerTitleView(context) {
    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        // teleplayAdapter is lateinit and may not be set yet
        val teleplayAdapter = try {
            activity.teleplayAdapter
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        // With no adapter yet, selection only changes the typeface.
        teleplayAdapter?.refreshDownloadButton(index)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
    }

}
