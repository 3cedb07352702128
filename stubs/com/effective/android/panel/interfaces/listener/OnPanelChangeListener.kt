// Stand-in for the panel switcher library (not served): only the members this app calls.
package com.effective.android.panel.interfaces.listener

import com.effective.android.panel.view.panel.IPanelView

interface OnPanelChangeListener {
    fun onKeyboard()
    fun onNone()
    fun onPanel(view: IPanelView?)
    fun onPanelSizeChange(
        panelView: IPanelView?,
        portrait: Boolean,
        oldWidth: Int,
        oldHeight: Int,
        width: Int,
        height: Int,
    )
}
