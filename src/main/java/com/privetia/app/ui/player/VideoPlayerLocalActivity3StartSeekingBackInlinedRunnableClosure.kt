/*
 * Each run rewinds playback by 2000 ms, refreshes the seek bar, then posts the activity's pending
 * runnable again after 200 ms.
 */
package com.privetia.app.ui.player

class VideoPlayerLocalActivity3StartSeekingBackInlinedRunnableClosure(private val activity: VideoPlayerLocalActivity3) : Runnable {
    override fun run() {
        activity.player.seekTo(activity.player.currentPosition - 2000)
        activity.updateSeekBarProgress()
        activity.pendingHandler?.postDelayed(activity.pendingRunnable!!, 200)
    }
}
