package com.privetia.app.utils

import android.content.Context
import java.io.File
import java.util.Locale

/** The cache of online content (images, HTTP replies, played media): the app's cache folders. */
object CleanDataUtils {
    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    /** Size of the cache folders, e.g. "12.34 MB", "0 KB". */
    fun getOnlineCacheSize(context: Context): String = formatSize(cacheDirs(context).sumOf { sizeOf(it) })

    /** Empties the cache folders. */
    fun clearOnlineCache(context: Context) {
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()

    private fun formatSize(bytes: Long): String {
        val kb = bytes / 1024.0
        return when {
            kb < 1 -> "0 KB"
            kb < 1024 -> String.format(Locale.US, "%.2f KB", kb)
            kb < 1024 * 1024 -> String.format(Locale.US, "%.2f MB", kb / 1024)
            else -> String.format(Locale.US, "%.2f GB", kb / 1024 / 1024)
        }
    }
}
