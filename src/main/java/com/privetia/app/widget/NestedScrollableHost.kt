package com.privetia.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.absoluteValue

/**
 * Wraps a horizontally scrolling child (the home banner) inside a vertically scrolling page: a
 * horizontal drag stays with the child while it can still scroll that way, a vertical drag goes
 * to the parents.
 */
class NestedScrollableHost @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX = 0f
    private var initialY = 0f

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }

    private fun handleInterceptTouchEvent(e: MotionEvent) {
        val child = if (childCount > 0) getChildAt(0) else return
        if (!child.canScrollHorizontally(-1) && !child.canScrollHorizontally(1)) return
        if (e.action == MotionEvent.ACTION_DOWN) {
            initialX = e.x
            initialY = e.y
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - initialX
            val dy = e.y - initialY
            if (dx.absoluteValue > touchSlop || dy.absoluteValue > touchSlop) {
                if (dy.absoluteValue > dx.absoluteValue) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    parent.requestDisallowInterceptTouchEvent(child.canScrollHorizontally(if (dx > 0) -1 else 1))
                }
            }
        }
    }
}
