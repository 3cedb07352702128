package com.privetia.app.widget

import android.content.Context
import com.privetia.app.widget.dialog.ScaleTransitionPagerTitleView

/** A scaling tab title that tells [listener] when it is selected or deselected. */
class SelectedableTitleView(
    context: Context,
    private val listener: OnSelectChangeListener
) : ScaleTransitionPagerTitleView(context) {

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        listener.onSelect(index, totalCount)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        listener.onDeSelect(index, totalCount)
    }
}
