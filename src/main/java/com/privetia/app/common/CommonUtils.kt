package com.privetia.app.common

import android.content.Context
import com.privetia.app.utils.UIUtil

object CommonUtils {
    /** Height of the app's window area (the display height) in px. */
    fun getWindowHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun dip2px(context: Context, dpValue: Float): Int = UIUtil.dip2px(context, dpValue)
}
