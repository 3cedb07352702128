// Stand-in for the panel switcher library (not served): only the members this app calls.
package com.effective.android.panel.interfaces.listener

import android.view.View

/** Told about a click on the panel trigger before the switcher acts on it. */
interface OnViewClickListener {
    fun onClickBefore(view: View?)
}
