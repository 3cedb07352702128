package com.privetia.app.downoadvideo

import android.app.Notification
import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.NotificationUtil
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.PlatformScheduler
import com.privetia.app.R

@OptIn(UnstableApi::class)
class MyDownloadService : DownloadService(
    8989,
    1000L,
    "download_channel",
    R.string.exo_download_notification_channel_name,
    0
) {


    override fun getDownloadManager(): DownloadManager {
        val downloadManager: DownloadManager = DownloadUtil.getDownloadManager(this)
        DownloadUtil.getDownloadNotificationHelper(this)
        return downloadManager
    }

    /**
     * Creates and displays notifications for downloads. Helper class that implements
     * [DownloadManager.Listener] to receive [Download] state changes and create notifications.
     */
    private class TerminalStateNotificationHelper(
        context: Context,
        private val notificationHelper: DownloadNotificationHelper,
        firstNotificationId: Int
    ) : DownloadManager.Listener {
        private val context: Context
        private var nextNotificationId: Int
        override fun onDownloadChanged(
            downloadManager: DownloadManager,
            download: Download,
            finalException: Exception?
        ) {
            val notification: Notification
            notification = when (download.state) {
                Download.STATE_COMPLETED -> {
                    notificationHelper.buildDownloadCompletedNotification(
                        context,
                        R.drawable.ic_download_done,
                        null,
                        Util.fromUtf8Bytes(download.request.data)
                    )
                }

                Download.STATE_FAILED -> notificationHelper.buildDownloadFailedNotification(
                    context,
                    R.drawable.ic_download_done,
                    null,
                    Util.fromUtf8Bytes(download.request.data)
                )

                else -> return
            }
            NotificationUtil.setNotification(context, nextNotificationId++, notification)
        }

        init {
            this.context = context.applicationContext
            nextNotificationId = firstNotificationId
        }
    }

    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): Notification {
        val downloadNotificationHelper = DownloadUtil.getDownloadNotificationHelper(this)
        return downloadNotificationHelper.buildProgressNotification(
            this,
            R.drawable.ic_download,
            null,
            null,
            downloads,
            notMetRequirements
        )
    }

    override fun getScheduler() = PlatformScheduler(this, 8888)

}
