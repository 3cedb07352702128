package com.privetia.app.utils

import android.os.SystemClock

/** An app-wide tap throttle for actions that send a request (favourites). */
object Clickutils {
    private const val MIN_INTERVAL = 1000L
    private var lastClickTime = -MIN_INTERVAL

    /** True, and starts a new interval, when the last allowed tap is [MIN_INTERVAL] ms or more ago. */
    fun canClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < MIN_INTERVAL) return false
        lastClickTime = now
        return true
    }
}
