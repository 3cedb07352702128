/*
 * Coroutine body that waits 100 ms, then builds an ExoPlayer with custom buffering and media
 * sources backed by DownloadUtil's read-only data source factory. It stores the player on the
 * activity, prepares it, and sets it to play as soon as it is ready.
 */
package com.privetia.app.ui.player

import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.privetia.app.downoadvideo.DownloadUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class VideoPlayerActivity3InitPlayerClosure1x1x1(private val activity: VideoPlayerActivity3) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(100)
        // Keeps at least 4 s and at most 30 s buffered, needs 1.5 s to start playing, and needs 2
        // s to resume after a rebuffer.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(4000, 30000, 1500, 2000)
            .build()
        val player = ExoPlayer.Builder(activity.applicationContext)
            .setLoadControl(loadControl)
            .setMediaSourceFactory(DefaultMediaSourceFactory(DownloadUtil.getReadOnlyDataSourceFactory(activity)))
            .build()
        activity.player = player
        activity.player
            .prepare()
        activity.player
            .playWhenReady = true
    }
}
