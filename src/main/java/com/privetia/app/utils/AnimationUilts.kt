package com.privetia.app.utils

import android.view.View
import com.privetia.app.ext.fadeOut

/** View animations of the player screens. */
object AnimationUilts {
    /** Fades [view] out and hides it (see View.fadeOut). */
    fun fadeOut(view: View) = view.fadeOut()
}
