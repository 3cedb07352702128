package com.privetia.app.videolist

import android.content.Context
import androidx.annotation.StringRes
import com.sylatro.library.util.showToast

/** Short toasts, shown through the base library's showToast (the app context). */
object ToastUtils {
    @JvmStatic
    fun show(context: Context?, text: String?) = showToast(text)

    @JvmStatic
    fun show(context: Context?, @StringRes resId: Int) = showToast(resId)
}
