package com.privetia.app.ui.tanju

import android.view.View
import android.view.ViewGroup

/**
 * A card of the explore stack. tag: the movie id; dismissDir: the directions it may be swiped
 * off in; fastDismissAllowed: a fling dismisses it.
 */
abstract class BaseCardItem {
    var tag: String? = null
    var dismissDir: Int = 0
    var fastDismissAllowed: Boolean = false

    abstract fun getView(convertView: View?, parent: ViewGroup): View
}
