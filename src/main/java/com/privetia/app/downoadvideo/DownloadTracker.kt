package com.privetia.app.downoadvideo

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import com.privetia.app.model.isDownContain2
import com.privetia.app.ui.vodownload.VideoTaskItem2
import com.privetia.app.utils.CacheUtil
import com.sylatro.library.ext.toJson
import java.util.concurrent.ConcurrentHashMap

/**
 * The downloads by URI, kept in step with the download manager, and the commands the screens send
 * to MyDownloadService: queue, pause, resume, remove.
 */
@OptIn(UnstableApi::class)
class DownloadTracker(context: Context, private val downloadManager: DownloadManager) {

    private val context: Context = context.applicationContext
    private val downloads = ConcurrentHashMap<Uri, Download>()

    init {
        downloadManager.addListener(DownloadManagerListener())
        loadDownloads()
    }

    /** The request of the download of [uri]; null when there is none or it failed. */
    fun getDownloadRequest(uri: Uri): DownloadRequest? {
        val download = downloads[uri]
        return if (download != null && download.state != Download.STATE_FAILED) download.request else null
    }

    /**
     * Queues the download of [task] (its url) and keeps the task in the download list. The request
     * id is the task's MediaItemTag (JSON), which the offline screens group and title by; its data is
     * the title shown in the notifications.
     */
    fun addDownload(task: VideoTaskItem2) {
        val url = task.url ?: return
        val tag = MediaItemTag(
            0L,
            task.mMovieId ?: "",
            task.mTitle ?: "",
            task.cover ?: "",
            task.episodeId ?: ""
        )
        val request = DownloadRequest.Builder(tag.toJson(), Uri.parse(url))
            .setMimeType(com.privetia.app.ui.vodownload.Download.getMimeType(url))
            .setData(Util.getUtf8Bytes(task.mTitle ?: ""))
            .build()
        synchronized(this) {
            val tasks = CacheUtil.downloadList2
            if (!isDownContain2(tasks, task)) {
                tasks.add(task)
                CacheUtil.setDownloadList(tasks.toJson())
            }
        }
        DownloadService.sendAddDownload(context, MyDownloadService::class.java, request, false)
    }

    fun removeDownload(uri: Uri) {
        downloads[uri]?.let {
            DownloadService.sendRemoveDownload(context, MyDownloadService::class.java, it.request.id, false)
        }
    }

    fun stopDownload(context: Context, uri: Uri) {
        downloads[uri]?.let {
            DownloadService.sendSetStopReason(context, MyDownloadService::class.java, it.request.id, STOP_REASON_PAUSED, false)
        }
    }

    /** Resumes a paused download; a failed one is queued again. */
    fun resumeDownload(context: Context, uri: Uri) {
        val download = downloads[uri] ?: return
        if (download.state == Download.STATE_FAILED) {
            DownloadService.sendAddDownload(context, MyDownloadService::class.java, download.request, false)
        } else {
            DownloadService.sendSetStopReason(context, MyDownloadService::class.java, download.request.id, Download.STOP_REASON_NONE, false)
        }
    }

    /** A tap on a download in progress: pauses a running or waiting one, resumes a paused or failed one. */
    @Suppress("UNUSED_PARAMETER")
    fun handleDownloadItem(context: Context, view: View, uri: Uri) {
        when (downloads[uri]?.state) {
            Download.STATE_QUEUED, Download.STATE_DOWNLOADING, Download.STATE_RESTARTING -> stopDownload(context, uri)
            Download.STATE_STOPPED, Download.STATE_FAILED -> resumeDownload(context, uri)
            else -> {}
        }
    }

    /**
     * Clearing the app's cache: unfinished downloads are stopped; finished ones are kept. Runs off
     * the main thread.
     */
    fun clearAllCache() {
        downloadManager.downloadIndex.getDownloads().use { cursor ->
            while (cursor.moveToNext()) {
                val download = cursor.download
                if (download.state != Download.STATE_COMPLETED && download.state != Download.STATE_REMOVING) {
                    DownloadService.sendSetStopReason(context, MyDownloadService::class.java, download.request.id, STOP_REASON_PAUSED, false)
                }
            }
        }
    }

    private fun loadDownloads() {
        downloadManager.downloadIndex.getDownloads().use { cursor ->
            while (cursor.moveToNext()) {
                val download = cursor.download
                downloads[download.request.uri] = download
            }
        }
    }

    private inner class DownloadManagerListener : DownloadManager.Listener {
        override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
            downloads[download.request.uri] = download
        }

        override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
            downloads.remove(download.request.uri)
        }
    }

    companion object {
        /** The stop reason of a download the user paused. */
        const val STOP_REASON_PAUSED = 1
    }
}
