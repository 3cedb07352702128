/*
 * Passes the received number to activity.applyPlayIndex with type 2, then hides the overlay view.
 */
package com.privetia.app.ui.player

import android.view.View

class VideoPlayerActivity4CreateObserverDialogClosure11x2(private val activity: VideoPlayerActivity4) : Function1<Int, Unit> {
    override fun invoke(network: Int) {
        activity.applyPlayIndex(network, type = 2)
        activity.mBinding.overlay.visibility = View.GONE
    }
}
