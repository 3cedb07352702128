// Stand-in for the panel switcher library (not served): only the members this app calls.
package com.effective.android.panel.view.panel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A panel (e.g. emoji or "more" grid) placed in the layout; the switcher shows and hides it. */
open class PanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), IPanelView
