/*
 * Formats byte counts for display, shows or hides the soft keyboard for an EditText, and turns a
 * Media3 Download into a VideoTaskItem2. The download's request id is read as JSON into a
 * MediaItemTag to get the title, ids and cover.
 */
package com.privetia.app.downoadvideo

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.google.gson.reflect.TypeToken
import com.privetia.app.ui.vodownload.VideoTaskItem2
import com.sylatro.library.ext.Gson
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * Divides by 1024 at each step and keeps the largest unit that reaches at least 1, with two
 * decimals, so 1536 gives 1.50 KB and 500 gives 500.00 Bytes. The decimal separator follows the
 * default locale.
 */
fun Long.formatFileSize(): String {
    val kb = this.toDouble() / 1024
    val mb = kb / 1024
    val gb = mb / 1024
    val tb = gb / 1024
    val format: NumberFormat = DecimalFormat("0.00")
    return when {
        tb >= 1 -> "${format.format(tb)} TB"
        gb >= 1 -> "${format.format(gb)} GB"
        mb >= 1 -> "${format.format(mb)} MB"
        kb >= 1 -> "${format.format(kb)} KB"
        else -> "${format.format(this.toDouble())} Bytes"
    }
}

/**
 * Maps one-letter keys to MediaItemTag property names.
 */
val keyMapping: Map<String, String> = mapOf(
    "a" to "duration",
    "b" to "movId",
    "c" to "title",
    "d" to "imageUrl",
    "e" to "episodeId"
)

fun EditText.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun EditText.showKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Returns null instead of throwing when the string does not parse as a MediaItemTag.
 */
fun String.toMediaTagItem(): MediaItemTag? {
    return try {
        Gson.gson.fromJson<MediaItemTag>(this, object : TypeToken<MediaItemTag>() {}.type)
    } catch (e: Exception) {
        null
    }
}

/**
 * The task of this download for the offline player: the one kept in [tasks] for its URL, else one
 * made from its request (title, video id, episode id; the group key is videoId_episodeId).
 */
@androidx.annotation.OptIn(androidx.media3.common.util.UnstableApi::class)
fun androidx.media3.exoplayer.offline.Download.toVideoTask(tasks: List<VideoTaskItem2>): VideoTaskItem2 {
    val url = request.uri.toString()
    // A task already in the list with the same URL is returned unchanged and is not rebuilt from
    // the request.
    tasks.firstOrNull { it.url == url }?.let { return it }
    // When the request id does not parse, every tag-based field is null and only the URL is
    // passed.
    val tag = request.id.toMediaTagItem()
    return VideoTaskItem2(
        url = url,
        mTitle = tag?.title,
        mGroupName = tag?.let { "${it.movId}_${it.episodeId}" },
        mMovieId = tag?.movId,
        episodeId = tag?.episodeId,
        cover = tag?.imageUrl
    )
}
