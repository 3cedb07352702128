// Stand-in for the panel switcher library (not served): only the members this app calls.
package com.effective.android.panel.interfaces.listener

interface OnKeyboardStateListener {
    fun onKeyboardChange(visible: Boolean, height: Int)
}

/** Receiver of addKeyboardStateListener { onKeyboardChange { visible, height -> } }. */
class OnKeyboardStateListenerBuilder : OnKeyboardStateListener {
    private var block: ((Boolean, Int) -> Unit)? = null

    fun onKeyboardChange(block: (visible: Boolean, height: Int) -> Unit) {
        this.block = block
    }

    override fun onKeyboardChange(visible: Boolean, height: Int) {
        block?.invoke(visible, height)
    }
}
