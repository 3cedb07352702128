/*
 * Holds the explore stack's cards in a list, and each card builds its own view. Appending or
 * removing cards refreshes the whole stack.
 */
package com.privetia.app.ui.tanju

import android.view.View
import android.view.ViewGroup
import com.beyondsw.lib.widget.StackCardsView

/** The cards of the explore stack; position 0 is the top card. */
class CardAdapter : StackCardsView.Adapter() {
    private val items = mutableListOf<BaseCardItem>()

    /**
     * Throws IndexOutOfBoundsException when the stack is empty, so callers need getCount() > 0.
     */
    val topItem: BaseCardItem
        get() = items[0]

    fun appendItems(list: List<BaseCardItem>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun remove(position: Int) {
        // A position outside the list is ignored, and no refresh happens.
        if (position in items.indices) {
            items.removeAt(position)
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int = items.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        items[position].getView(convertView, parent)
}
