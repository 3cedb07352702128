/*
 * Applies a speed chosen in the full-screen fast-forward view. It marks the speed in the view,
 * keeps it in activity.currentSpeed and passes it to the controller.
 */
package com.privetia.app.ui.player

import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView

class VideoPlayerActivity4ShowSwitchSpeedClosure(
    private val view: FastForwardFullScreenView,
    private val activity: VideoPlayerActivity4
) : FastForwardFullScreenView.Callback {
    override fun onSpeedChange(speedLevel: Float) {
        view.setCurrentSpeed(speedLevel)
        activity.currentSpeed = speedLevel
        // The same float goes to all three places, so the view, the stored speed and the
        // controller match after each change.
        activity.controller.setSpeed(speedLevel, false)
    }
}
