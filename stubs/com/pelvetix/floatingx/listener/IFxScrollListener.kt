// FloatingX stand-in (repackaged as com.pelvetix.floatingx): the drag callbacks of a floating view.
package com.pelvetix.floatingx.listener

import android.view.MotionEvent

interface IFxScrollListener {
    /** Finger down on the floating view. */
    fun down()

    /** Finger up. */
    fun up()

    /** Dragged to view position [x], [y]. */
    fun dragIng(event: MotionEvent, x: Float, y: Float)

    /** Every touch event while touched. */
    fun eventIng(event: MotionEvent)
}
