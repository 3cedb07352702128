package com.privetia.app.utils

import android.content.Context
import com.sylatro.library.ext.appContext

/** Sizes: dp to px, screen size, and the 50-episode pages of the episode pickers. */
object UIUtil {
    /** Episodes per page in the episode pickers. */
    private const val EPISODES_PER_PAGE = 50

    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int {
        val scale = (context ?: appContext).resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    @JvmStatic
    fun dip2px(context: Context?, dpValue: Int): Int = dip2px(context, dpValue.toFloat())

    @JvmStatic
    fun dpToPx(context: Context?, dpValue: Int): Int = dip2px(context, dpValue.toFloat())

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** The 1-based page that holds episode number [number] (1-based): 1..50 -> 1, 51..100 -> 2. */
    @JvmStatic
    fun getVodLocation(number: Int): Int = (number + EPISODES_PER_PAGE - 1) / EPISODES_PER_PAGE
}
