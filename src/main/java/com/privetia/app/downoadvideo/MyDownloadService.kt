/*
 * Runs Media3 downloads in a foreground service with a progress notification, using the manager
 * and notification helper that DownloadUtil supplies. When the manager is requested, a listener is
 * attached that posts its own notification for each download that completes or fails. Those
 * notifications use ids counting up from one above the foreground id. A PlatformScheduler with job
 * id 8888 lets the system restart the service once its requirements are met.
 */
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

/**
 * The progress notification refreshes every 1000 ms, and the final 0 gives the channel no
 * description.
 */
@OptIn(UnstableApi::class)
class MyDownloadService : DownloadService(
    FOREGROUND_NOTIFICATION_ID,
    1000L,
    DownloadUtil.DOWNLOAD_NOTIFICATION_CHANNEL_ID,
    R.string.exo_download_notification_channel_name,
    0
) {


    override fun getDownloadManager(): DownloadManager {
        // Called once per process (the service keeps the manager): completed and failed downloads
        // get their own notifications.
        val downloadManager: DownloadManager = DownloadUtil.getDownloadManager(this)
        downloadManager.addListener(
            TerminalStateNotificationHelper(
                this, DownloadUtil.getDownloadNotificationHelper(this), FOREGROUND_NOTIFICATION_ID + 1
            )
        )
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
        /**
         * Goes up by one after each posted notification, so a later finished download never
         * replaces an earlier one.
         */
        private var nextNotificationId: Int
        override fun onDownloadChanged(
            downloadManager: DownloadManager,
            download: Download,
            finalException: Exception?
        ) {
            val notification: Notification
            // Only the completed and failed states post anything. Every other state returns early
            // and leaves the counter unchanged.
            notification = when (download.state) {
                Download.STATE_COMPLETED -> {
                    // The message is the request's data decoded as UTF-8, and the null leaves the
                    // notification without a content intent.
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
            // Posts first and then increments: with a first id of 8990, the first finished
            // download uses 8990 and the next uses 8991.
            NotificationUtil.setNotification(context, nextNotificationId++, notification)
        }

        init {
            // Keeps the application context so the listener does not hold a reference to the
            // service.
            this.context = context.applicationContext
            nextNotificationId = firstNotificationId
        }
    }

    /**
     * The service calls this to refresh the foreground notification. notMetRequirements is passed
     * through so the notification can show why downloads are waiting.
     */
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

    /**
     * 8888 is the job id the scheduler registers with the platform JobScheduler.
     */
    override fun getScheduler() = PlatformScheduler(this, 8888)

    companion object {
        private const val FOREGROUND_NOTIFICATION_ID = 8989
    }
}
