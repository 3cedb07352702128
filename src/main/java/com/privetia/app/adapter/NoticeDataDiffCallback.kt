package com.privetia.app.adapter

import androidx.recyclerview.widget.DiffUtil
import com.privetia.app.model.NoticeData

/**
 * Diff of two notice category lists for AnnounceTopAdapter.updateData: the same category is the
 * same id; its row is unchanged when every field (name, notices, red dot, selection) is equal.
 */
class NoticeDataDiffCallback(
    private val oldList: List<NoticeData>,
    private val newList: List<NoticeData>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
