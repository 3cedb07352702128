// Stand-in for the panel switcher library (not served): only the members this app calls.
package com.effective.android.panel.interfaces

/** Receiver of addPanelHeightMeasurer { getTargetPanelDefaultHeight { }; getPanelTriggerId { }; ... }. */
class PanelHeightMeasurerBuilder {
    internal var defaultHeight: () -> Int = { 0 }
    internal var triggerId: () -> Int = { -1 }
    internal var syncKeyboardHeight: () -> Boolean = { false }

    fun getTargetPanelDefaultHeight(block: () -> Int) {
        defaultHeight = block
    }

    fun getPanelTriggerId(block: () -> Int) {
        triggerId = block
    }

    fun synchronizeKeyboardHeight(block: () -> Boolean) {
        syncKeyboardHeight = block
    }
}
