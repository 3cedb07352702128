/*
 * Handles the full-screen more-menu, reacting only to speed changes. A new speed level is stored
 * on the activity and then applied to its player. The other four callbacks do nothing.
 */
package com.privetia.app.ui.player

import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen

class VideoPlayerActivity3InitDataClosure1x2(private val activity: VideoPlayerActivity3) : VodMoreViewFullScreen.Callback {
    override fun onSpeedChange(speedLevel: Float) {
        activity.playbackSpeed = speedLevel
        activity.player.setPlaybackSpeed(speedLevel)
    }

    override fun onDoubleSpeedChange(speedLevel: Float) = Unit

    override fun onHWAcceleration(isAccelerate: Boolean) = Unit

    override fun onSwitchPIP(isOpen: Boolean?) = Unit

    override fun onMirrorChange(isMirror: Boolean) = Unit
}
