package com.privetia.app.utils

import android.os.Handler
import android.os.Looper

/** Runs blocks on the main thread. */
object MainThreadHelper {
    private val handler = Handler(Looper.getMainLooper())

    /** Runs [block] on the main thread after [delayMillis] ms. */
    fun runOnMainThred(block: () -> Unit, delayMillis: Long = 0L) {
        handler.postDelayed(block, delayMillis)
    }
}
