package com.privetia.app.videolist

import android.content.Context
import com.privetia.app.utils.UIUtil

/** dp to px (same as UIUtil.dip2px). */
object DensityUtils {
    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int = UIUtil.dip2px(context, dpValue)
}
