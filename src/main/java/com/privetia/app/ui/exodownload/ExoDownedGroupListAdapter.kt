/*
 * Binds one row per downloaded episode of a show: a title from the request id's tag, the
 * downloaded byte count, and a check box shown only while isEditing is true.
 */
package com.privetia.app.ui.exodownload

import android.util.SparseArray
import android.view.View
import android.widget.CheckBox
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.downoadvideo.formatFileSize
import com.privetia.app.downoadvideo.toMediaTagItem

/** The downloaded episodes of one show; a check box in edit mode. */
@OptIn(UnstableApi::class)
class ExoDownedGroupListAdapter(data: MutableList<Download>) :
    BaseQuickAdapter<Download, BaseViewHolder>(R.layout.item_exo_download_group, data) {

    /**
     * Changing this redraws nothing by itself; rows pick it up the next time they are bound.
     */
    var isEditing = false

    /** The selected rows by position (only true entries are kept). */
    val mSelectedArray = SparseArray<Boolean>()

    override fun convert(holder: BaseViewHolder, item: Download) {
        // A request id that yields no tag item shows an empty title.
        holder.setText(R.id.tvTitle, item.request.id.toMediaTagItem()?.title ?: "")
        holder.setText(R.id.tvSize, item.bytesDownloaded.formatFileSize())
        val checkBox = holder.getView<CheckBox>(R.id.cbSelect)
        checkBox.visibility = if (isEditing) View.VISIBLE else View.GONE
        // Selection is keyed by layout position; a missing entry reads as null and so shows
        // unchecked.
        checkBox.isChecked = mSelectedArray[holder.layoutPosition] == true
    }
}
