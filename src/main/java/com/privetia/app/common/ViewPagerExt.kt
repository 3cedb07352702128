package com.privetia.app.common

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sylatro.library.util.LogUtil

/** How many times the usual touch slop a swipe needs before the pager takes it. */
private const val DRAG_SLOP_FACTOR = 4

/**
 * Makes [viewPager] start a page swipe only after a longer drag, so the vertical lists and
 * horizontal rows inside its pages keep their gestures (raises its RecyclerView's touch slop).
 */
fun reduceDragSensitivity(viewPager: ViewPager2) {
    try {
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        val recyclerView = recyclerViewField.get(viewPager) as RecyclerView
        val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        touchSlopField.isAccessible = true
        touchSlopField.set(recyclerView, touchSlopField.get(recyclerView) as Int * DRAG_SLOP_FACTOR)
    } catch (e: ReflectiveOperationException) {
        LogUtil.e("reduceDragSensitivity", e.toString())
    }
}
