package com.privetia.app.utils

import android.os.SystemClock
import android.view.View

/** A click listener that lets one click through per [MIN_INTERVAL] ms and drops the rest. */
abstract class OnClickLimitListener : View.OnClickListener {
    private var lastClickTime = -MIN_INTERVAL

    abstract fun onClickLimit(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < MIN_INTERVAL) return
        lastClickTime = now
        onClickLimit(v)
    }

    companion object {
        const val MIN_INTERVAL = 500L
    }
}
