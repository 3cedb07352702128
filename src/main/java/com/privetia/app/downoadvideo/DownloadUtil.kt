package com.privetia.app.downoadvideo

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadRequest
import com.privetia.app.utils.connection.CustomHttpDataSourceFactory
import java.io.File
import java.util.concurrent.Executors

/**
 * The video downloads of the app (media3): one download manager, its cache and index, the tracker
 * the screens use, and the data source that plays downloaded media from the cache.
 */
@OptIn(UnstableApi::class)
object DownloadUtil {
    /** The notification channel of MyDownloadService. */
    const val DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel"

    // Under the files folder: the settings' "clear cache" empties the cache folders, not this.
    private const val DOWNLOAD_CONTENT_DIRECTORY = "downloads"

    private var databaseProvider: DatabaseProvider? = null
    private var downloadCache: Cache? = null
    private var downloadManager: DownloadManager? = null
    private var downloadTracker: DownloadTracker? = null
    private var downloadNotificationHelper: DownloadNotificationHelper? = null

    @Synchronized
    fun getHttpDataSourceFactory(): DataSource.Factory = CustomHttpDataSourceFactory.createDataSourceFactory()

    /**
     * Reads downloaded media from the download cache and the rest through [upstreamFactory] (its
     * origin by default), writing nothing to the download cache (only downloads fill it).
     */
    @JvmOverloads
    @Synchronized
    fun getReadOnlyDataSourceFactory(
        context: Context,
        upstreamFactory: DataSource.Factory = DefaultDataSource.Factory(context.applicationContext, getHttpDataSourceFactory())
    ): DataSource.Factory {
        return CacheDataSource.Factory()
            .setCache(getDownloadCache(context))
            .setUpstreamDataSourceFactory(upstreamFactory)
            .setCacheWriteDataSinkFactory(null)
    }

    @Synchronized
    fun getDownloadNotificationHelper(context: Context): DownloadNotificationHelper =
        downloadNotificationHelper
            ?: DownloadNotificationHelper(context.applicationContext, DOWNLOAD_NOTIFICATION_CHANNEL_ID)
                .also { downloadNotificationHelper = it }

    @Synchronized
    fun getDownloadManager(context: Context): DownloadManager {
        ensureDownloadManagerInitialized(context)
        return downloadManager!!
    }

    @Synchronized
    fun getDownloadTracker(context: Context): DownloadTracker {
        ensureDownloadManagerInitialized(context)
        return downloadTracker!!
    }

    /**
     * [item] with the URI, cache key, MIME type and stream keys of its download, so the player reads
     * what was downloaded; [item] itself when there is no download.
     */
    fun maybeSetDownloadProperties(item: MediaItem, downloadRequest: DownloadRequest?): MediaItem {
        if (downloadRequest == null) return item
        val builder = item.buildUpon()
            .setMediaId(downloadRequest.id)
            .setUri(downloadRequest.uri)
            .setCustomCacheKey(downloadRequest.customCacheKey)
            .setMimeType(downloadRequest.mimeType)
            .setStreamKeys(downloadRequest.streamKeys)
        item.localConfiguration?.drmConfiguration?.let {
            builder.setDrmConfiguration(it.buildUpon().setKeySetId(downloadRequest.keySetId).build())
        }
        return builder.build()
    }

    @Synchronized
    private fun ensureDownloadManagerInitialized(context: Context) {
        if (downloadManager != null) return
        val appContext = context.applicationContext
        val manager = DownloadManager(
            appContext,
            getDatabaseProvider(appContext),
            getDownloadCache(appContext),
            getHttpDataSourceFactory(),
            Executors.newFixedThreadPool(6)
        )
        downloadManager = manager
        downloadTracker = DownloadTracker(appContext, manager)
    }

    @Synchronized
    private fun getDatabaseProvider(context: Context): DatabaseProvider =
        databaseProvider ?: StandaloneDatabaseProvider(context.applicationContext).also { databaseProvider = it }

    @Synchronized
    private fun getDownloadCache(context: Context): Cache =
        downloadCache ?: SimpleCache(
            File(context.applicationContext.filesDir, DOWNLOAD_CONTENT_DIRECTORY),
            NoOpCacheEvictor(),
            getDatabaseProvider(context)
        ).also { downloadCache = it }
}
