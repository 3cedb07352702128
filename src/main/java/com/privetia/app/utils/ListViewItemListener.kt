package com.privetia.app.utils

/** A list row reports an action (a code the list defines) on its item at [position]. */
fun interface ListViewItemListener {
    fun doPassActionListener(item: Any?, action: Int, position: Int, tag: Any?)
}
