/*
 * No-argument callback that opens the danmaku sender only when ivDanmakuControl's tag equals the
 * Int 1. Any other tag, including null or a non-Int value, does nothing.
 */
package com.privetia.app.ui.player

import com.privetia.app.databinding.ActivityVideoPlayer4Binding

class VideoPlayerActivity4SetListenerClosure20x1(
    private val binding: ActivityVideoPlayer4Binding,
    private val activity: VideoPlayerActivity4
) : Function0<Unit> {
    override fun invoke(): Unit {
        if (binding.ivDanmakuControl.tag == 1) {
            activity.showDanmakuSender()
        }
    }
}
