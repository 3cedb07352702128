/*
 * Shows the downloads still in progress as a ListAdapter fed with Download snapshots. DIFF matches
 * rows by request id and rebinds a row when its state, downloaded bytes or total length change.
 * Each bind reads isEditing and the selection, so toggling edit mode only shows after a rebind.
 * Taps go to the onClick callback with the download, the row view and its current position. The
 * selection is a DownloadSelection that compares by request id, so picks survive the new Download
 * objects each refresh brings.
 */
package com.privetia.app.ui.exodownload

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privetia.app.R
import com.privetia.app.downoadvideo.formatFileSize
import com.privetia.app.downoadvideo.toMediaTagItem

/** The downloads in progress: title, progress, state and size; a check box in edit mode. */
@OptIn(UnstableApi::class)
class OfflineVideoAdapter(private val onClick: (Download, View, Int) -> Unit) :
    ListAdapter<Download, OfflineVideoAdapter.ViewHolder>(DIFF) {

    var isEditing = false

    /** The selected downloads; a download stays selected across list refreshes (same request id). */
    val mSelectedArray: MutableList<Download> = DownloadSelection()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cbSelect: CheckBox = view.findViewById(R.id.cbSelect)
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
        val tvSize: TextView = view.findViewById(R.id.tvSize)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_offline_video, parent, false))

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val download = getItem(position)
        holder.tvTitle.text = download.request.id.toMediaTagItem()?.title ?: download.request.uri.toString()
        val percent = download.percentDownloaded
        // percentDownloaded is negative when the total is unknown; the bar then shows 0 and the
        // status leaves out the percent. A known value such as 42.7 shows as 42.
        holder.progressBar.progress = if (percent < 0) 0 else percent.toInt()
        holder.tvStatus.text = when (download.state) {
            Download.STATE_DOWNLOADING -> if (percent < 0) "下载中" else "下载中 ${percent.toInt()}%"
            Download.STATE_QUEUED, Download.STATE_RESTARTING -> "等待中"
            Download.STATE_STOPPED -> "已暂停"
            Download.STATE_FAILED -> "下载失败"
            else -> ""
        }
        val total = download.contentLength
        // When the total is unknown, only the downloaded size is shown; otherwise the text reads
        // "downloaded / total".
        holder.tvSize.text = if (total == C.LENGTH_UNSET.toLong()) download.bytesDownloaded.formatFileSize()
        else "${download.bytesDownloaded.formatFileSize()} / ${total.formatFileSize()}"
        holder.cbSelect.visibility = if (isEditing) View.VISIBLE else View.GONE
        holder.cbSelect.isChecked = mSelectedArray.contains(download)
        // bindingAdapterPosition is read at tap time, so it is current even if rows have moved
        // since this bind.
        holder.itemView.setOnClickListener { onClick(download, it, holder.bindingAdapterPosition) }
    }

    /** A list of downloads that holds each request id once and compares downloads by it. */
    private class DownloadSelection : ArrayList<Download>() {
        /**
         * contains and indexOf both match by request id, so a fresh Download for an already
         * selected id counts as selected.
         */
        override fun contains(element: Download): Boolean = indexOf(element) >= 0

        override fun indexOf(element: Download): Int = indexOfFirst { it.request.id == element.request.id }

        /**
         * Keeps each request id at most once: adding a second Download with the same id returns
         * false and leaves the list unchanged.
         */
        override fun add(element: Download): Boolean = if (contains(element)) false else super.add(element)

        override fun addAll(elements: Collection<Download>): Boolean {
            var changed = false
            // add is evaluated before the ||, so every element is tried even after an earlier one
            // has already changed the list.
            elements.forEach { changed = add(it) || changed }
            return changed
        }

        /**
         * Removes the entry with the same request id, which need not be the same object as
         * element.
         */
        override fun remove(element: Download): Boolean {
            val index = indexOf(element)
            if (index < 0) return false
            removeAt(index)
            return true
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Download>() {
            override fun areItemsTheSame(oldItem: Download, newItem: Download) = oldItem.request.id == newItem.request.id

            override fun areContentsTheSame(oldItem: Download, newItem: Download) =
                oldItem.state == newItem.state && oldItem.bytesDownloaded == newItem.bytesDownloaded &&
                    oldItem.contentLength == newItem.contentLength
        }
    }
}
