/*
 * Resets a PanelSwitchHelper whenever the list is touched: the helper is supplied from outside
 * through its setter, and each touch-down asks it to reset its state before the normal list
 * handling runs.
 */
package com.privetia.app.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.effective.android.panel.PanelSwitchHelper

/** The chat's message list: touching it closes the keyboard or the open panel. */
class AutoHidePanelRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    private var panelSwitchHelper: PanelSwitchHelper? = null

    fun setPanelSwitchHelper(panelSwitchHelper: PanelSwitchHelper?) {
        this.panelSwitchHelper = panelSwitchHelper
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        // Only ACTION_DOWN resets, so one gesture resets once; with no helper set, the touch is
        // plain list handling and super still scrolls the list.
        if (e.action == MotionEvent.ACTION_DOWN) panelSwitchHelper?.resetState()
        return super.onTouchEvent(e)
    }
}
