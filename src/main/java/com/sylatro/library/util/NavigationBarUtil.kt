package com.sylatro.library.util

import android.view.View
import android.view.Window

object NavigationBarUtil {
    /** Brings the system navigation bar back after a full-screen mode hid it. */
    fun showNavigationBar(window: Window) {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY).inv()
    }
}
