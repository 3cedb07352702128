/*
 * Seek bar listener for the full-screen skip start/end popup. It writes each progress value into
 * the shared valueRef so the popup can read the last value later. It also shows that value through
 * activity.formatTime in timeText.
 */
package com.privetia.app.ui.player

import android.widget.SeekBar
import android.widget.TextView

import java.util.concurrent.atomic.AtomicReference

class VideoPlayerActivity4ShowFullScreenSkipStartEndPopupClosure4(
    private val valueRef: AtomicReference<Int?>,
    private val timeText: TextView,
    private val activity: VideoPlayerActivity4
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // fromUser is not checked, so progress set from code is also stored and shown. Touch start
        // and stop are ignored.
        valueRef.set(progress)
        timeText.text = activity.formatTime(progress.toLong())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit
    override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
}
