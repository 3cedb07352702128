/*
 * Animation property that reads and writes a view's layout-params height, reassigning the params
 * so the view lays out again.
 */
package com.privetia.app.ui.home

import android.util.Property
import android.view.View
import android.view.ViewGroup

class HeightProperty(c: Class<Int>) : Property<View, Int>(c, "height") {
    override fun get(view: View) = view.layoutParams.height

    override fun set(view: View, value: Int?) {
        // A null value leaves the height unchanged.
        if (value != null) {
            view.layoutParams = view.layoutParams.also { it.height = value }
        }
    }
}
