/*
 * Keeps one process-wide media3 SimpleCache for player data, created lazily on the first
 * getInstance call in a "media" folder under the app cache directory.
 */
package com.privetia.app.ui.player

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.ExoDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

@OptIn(markerClass = arrayOf(UnstableApi::class))
object ExoPlayerCache {
    private var simpleCache: SimpleCache? = null

    /**
     * Only the first call's context is used; later calls return the stored instance.
     */
    fun getInstance(context: Context): SimpleCache {
        if (simpleCache == null) {
            // Least-recently-used content is evicted once the cache passes 100 × 1024 × 1024 =
            // 104,857,600 bytes.
            val leastRecentlyUsedCacheEvictor = LeastRecentlyUsedCacheEvictor((100 * 1024 * 1024).toLong())
            val databaseProvider = ExoDatabaseProvider(context)
            val cacheFile = File(context.cacheDir, "media")
            simpleCache = SimpleCache(cacheFile, leastRecentlyUsedCacheEvictor, databaseProvider)
        }
        return simpleCache!!
    }
}
