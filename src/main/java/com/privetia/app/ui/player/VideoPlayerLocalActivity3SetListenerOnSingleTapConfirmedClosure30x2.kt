/*
 * Timer task that counts ticks on the UI thread; when the count equals the activity's limit, it
 * toggles shown controls and cancels the timer.
 */
package com.privetia.app.ui.player

import java.util.TimerTask

class VideoPlayerLocalActivity3SetListenerOnSingleTapConfirmedClosure30x2(private val activity: VideoPlayerLocalActivity3) : TimerTask() {
    override fun run() {
        // TimerTask runs on the timer's background thread, so the counter and views are touched on
        // the main thread.
        activity.runOnUiThread {
            advanceTimer(activity)
        }
    }

    private fun advanceTimer(activity: VideoPlayerLocalActivity3) {
        activity.startTime++

        if (activity.startTime == activity.defaultLimit) {
            // Once the limit is reached, toggle the controls if they are shown.
            if (activity.controlsShown) {
                activity.toggleControlsVisibility()
            }
            //关闭计时器
            activity.mTimer?.cancel()
        }
    }
}
