package com.sylatro.library

import android.os.Looper
import com.sylatro.library.base.BaseApp
import com.tencent.mmkv.MMKV
import org.robolectric.Shadows.shadowOf

/** Opens the app's key-value store in the test's own files folder. */
fun initStore() {
    MMKV.initialize(BaseApp.context.filesDir.absolutePath + "/mmkv") {}
}

/** Runs the main looper until done() holds (coroutines on IO finish on other threads). */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    check(done()) { "timed out" }
}
