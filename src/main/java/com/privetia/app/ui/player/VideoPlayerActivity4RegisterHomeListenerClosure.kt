/*
 * Listens for Home and Recent Apps presses. Home does nothing, while Recent Apps enters
 * picture-in-picture when something is playing.
 */
package com.privetia.app.ui.player

import android.util.Log

import com.privetia.app.common.CastManager
import com.privetia.app.common.HomeWatcher

class VideoPlayerActivity4RegisterHomeListenerClosure() : HomeWatcher.OnHomePressedListener {
    /**
     * Must be assigned before the watcher delivers a press, otherwise reading it throws.
     */
    lateinit var activity: VideoPlayerActivity4

    override fun onHomePressed() {
    }

    override fun onRecentAppsPressed() {
        Log.d(
            "DLNA LOG",
            "enterPiPMode3:" + activity.mBinding.detailPlayer.isPlaying + ":" + CastManager.isPlaying()
        )
        // Either a playing detail player or an active cast session is enough. With both stopped,
        // the press only logs.
        if (activity.mBinding.detailPlayer.isPlaying || CastManager.isPlaying()) {
            activity.enterPipMode()
        }
    }

}
