package com.privetia.app.ext

import android.os.SystemClock
import android.view.View

/** Taps closer together than this (ms) count as one. */
private const val DEBOUNCE_INTERVAL = 500L

/** A click listener that runs [action] once per burst of taps. */
fun View.setOnDebouncedClickListener(action: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = -DEBOUNCE_INTERVAL

        override fun onClick(v: View) {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime < DEBOUNCE_INTERVAL) return
            lastClickTime = now
            action()
        }
    })
}

/** VISIBLE when [show], else GONE. */
fun View.visible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

private const val FADE_DURATION = 300L

/** Shows the view and fades it in. */
fun View.fadeIn() {
    animate().cancel()
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(FADE_DURATION).setListener(null)
}

/** Fades the view out, then hides it (GONE) and restores its alpha. */
fun View.fadeOut() {
    animate().cancel()
    animate().alpha(0f).setDuration(FADE_DURATION).withEndAction {
        visibility = View.GONE
        alpha = 1f
    }
}
