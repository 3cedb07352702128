/*
 * Callback that receives the clicked speed item's value as a string.
 */
package com.privetia.app.widget.dialog

interface OnSpeedItemClickListener {
    fun onSpeedItemClick(speed: String)
}
