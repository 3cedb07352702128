/*
 * Handles a pick in the screen-select dialog by storing the chosen position in the view model and
 * then playing the current episode.
 */
package com.privetia.app.ui.player

import com.privetia.app.widget.dialog.ScreenSelectDialog

class VideoPlayerActivity4CreateObserverDialogClosure11x1(private val activity: VideoPlayerActivity4) : ScreenSelectDialog.OnSelectItemClickListener {
    override fun onItemClick(select: Int, position: Int) {
        // 点击选段
        if (activity.playItemList.size > 1) {
            activity.mViewModel.setPlayPosition(position)
            activity.playCurrentEpisode()
        }
    }
}
