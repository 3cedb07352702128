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
import com.privetia.app.model.ExoDownloadBean
import java.util.concurrent.CopyOnWriteArrayList

/** The downloaded shows: one row per show (its episodes and their size); a check box in edit mode. */
@OptIn(UnstableApi::class)
class ExoDownedListAdapter(data: CopyOnWriteArrayList<ExoDownloadBean>) :
    BaseQuickAdapter<ExoDownloadBean, BaseViewHolder>(R.layout.item_exo_downloaded, data) {

    var isEditing = false

    /** The selected rows by position (only true entries are kept). */
    val mSelectedArray = SparseArray<Boolean>()

    override fun convert(holder: BaseViewHolder, item: ExoDownloadBean) {
        val title = (item.list.firstOrNull() as Download?)?.request?.id?.toMediaTagItem()?.title ?: ""
        // A show with several episodes is named without the episode ("Name 01" -> "Name").
        holder.setText(R.id.tvTitle, if (item.list.size > 1) title.substringBeforeLast(" ") else title)
        holder.setText(
            R.id.tvSize,
            if (item.list.size > 1) "${item.list.size}个视频  ${item.downloadSize.formatFileSize()}"
            else item.downloadSize.formatFileSize()
        )
        val checkBox = holder.getView<CheckBox>(R.id.cbSelect)
        checkBox.visibility = if (isEditing) View.VISIBLE else View.GONE
        checkBox.isChecked = mSelectedArray[holder.layoutPosition] == true
    }
}
