// Stand-in for the panel switcher library (not served): only the members this app calls.
package com.effective.android.panel.interfaces.listener

import android.view.View

interface OnEditFocusChangeListener {
    fun onFocusChange(view: View?, hasFocus: Boolean)
}

/** Receiver of addEditTextFocusChangeListener { onFocusChange { view, hasFocus -> } }. */
class OnEditFocusChangeListenerBuilder : OnEditFocusChangeListener {
    private var block: ((View?, Boolean) -> Unit)? = null

    fun onFocusChange(block: (view: View?, hasFocus: Boolean) -> Unit) {
        this.block = block
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        block?.invoke(view, hasFocus)
    }
}
