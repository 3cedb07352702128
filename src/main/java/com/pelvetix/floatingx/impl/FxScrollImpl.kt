/*
 * Gives each scroll listener callback an empty body, so subclasses override only the events they
 * need.
 */
package com.pelvetix.floatingx.impl

import android.view.MotionEvent
import com.pelvetix.floatingx.listener.IFxScrollListener

/**
 * Description: 滚动事件监听器的简单实现
 */
open class FxScrollImpl : IFxScrollListener {
    override fun down() {}
    override fun up() {}
    override fun dragIng(event: MotionEvent, x: Float, y: Float) {}
    override fun eventIng(event: MotionEvent) {}
}
