/*
 * Groups media3 Download objects under a movie id with a downloadSize total.
 */
package com.privetia.app.model

import androidx.media3.exoplayer.offline.Download

class ExoDownloadBean {
    var movieId: String? = null
    var downloadSize: Long = 0L
    val list: MutableList<Download> = mutableListOf()
}
