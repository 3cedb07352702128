package com.privetia.app.widget

/** Told when a tab title becomes selected or deselected. */
interface OnSelectChangeListener {
    fun onSelect(index: Int, total: Int)

    fun onDeSelect(index: Int, total: Int)
}
