/*
 * Shows one episode-range page title, in bold while its page is selected and normal otherwise; on
 * selection it also passes the page index to the activity's episode adapter.
 */
package com.privetia.app.ui.player

import android.content.Context
import android.graphics.Typeface

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 选集分页标题栏控件
 */
class PlayerTitleView(context: Context,private val activity: VideoPlayerLocalActivity3) : SimplePagerTitleView(context) {

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)

        setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        // Only refresh once the activity's lateinit adapter has been set.
        val adapter = try {
            activity.teleplayAdapter
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        //更新分页下的选集列表索引
        adapter?.refreshDownloadButton(index)
    }
}
