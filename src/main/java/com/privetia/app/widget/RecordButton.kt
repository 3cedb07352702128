/*
 * Drives a MediaRecorder from touch events on a text button. Touch-down checks the microphone
 * permission and starts recording to a new cache file, movement flips the label between send and
 * cancel, and touch-up or cancel calls finish. recorder, file and startTime hold the recording
 * state, and a non-null recorder means a recording is running. finish clears the recorder first,
 * so any later call returns at once. A delayed stopAtMax runnable ends and sends the recording
 * after MAX_SECONDS, and detaching the view ends it without sending.
 */
package com.privetia.app.widget

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.showToast
import java.io.File

/**
 * Hold to record a voice message, release to send it; sliding off the button (up) cancels.
 * Recordings under a second are dropped, and one stops by itself at MAX_SECONDS.
 */
class RecordButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {

    fun interface OnFinishedRecordListener {
        /** [duration] in seconds */
        fun onFinishedRecord(audioPath: String, duration: Int)
    }

    private var listener: OnFinishedRecordListener? = null
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startTime = 0L
    /**
     * Posted in start and removed in finish, so it fires only for a recording still running at
     * MAX_SECONDS.
     */
    private val stopAtMax = Runnable { finish(send = true) }

    init {
        text = IDLE_TEXT
    }

    fun setOnFinishedRecordListener(listener: OnFinishedRecordListener) {
        this.listener = listener
    }

    /** The platform recorder has no MP3 encoder: recordings are AAC in an .m4a file either way. */
    fun setUseMP3(useMP3: Boolean) {
        if (useMP3) LogUtil.e("RecordButton", "MP3 is not available; recording AAC")
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> start()
            // Negative y means the finger is above the button's top edge; the label changes only
            // while recording.
            MotionEvent.ACTION_MOVE -> if (recorder != null) text = if (event.y < 0) CANCEL_TEXT else RECORDING_TEXT
            // Releasing above the top edge discards the recording; releasing anywhere else sends
            // it.
            MotionEvent.ACTION_UP -> finish(send = event.y >= 0)
            MotionEvent.ACTION_CANCEL -> finish(send = false)
        }
        // Returning true for every event keeps the move and up events of the gesture coming to
        // this button.
        return true
    }

    private fun start() {
        // Without the permission this only asks for it, when the context is an Activity, and
        // returns; the user presses again after granting.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            (context as? Activity)?.let { ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.RECORD_AUDIO), 0) }
            return
        }
        // The timestamp gives each recording its own file in the app cache.
        val out = File(context.cacheDir, "voice_" + System.currentTimeMillis() + ".m4a")
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(out.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            LogUtil.e("RecordButton", "cannot record: ${e.message}")
            // A failed setup releases the recorder and leaves recorder null, so the coming
            // touch-up's finish returns at once.
            mediaRecorder.release()
            return
        }
        // The state is stored only after start succeeded, which finish relies on.
        recorder = mediaRecorder
        file = out
        startTime = SystemClock.elapsedRealtime()
        text = RECORDING_TEXT
        // 60 seconds becomes a delay of 60000 ms.
        postDelayed(stopAtMax, MAX_SECONDS * 1000L)
    }

    private fun finish(send: Boolean) {
        // Removed first, even when nothing is recording, so a pending stop cannot fire after this.
        removeCallbacks(stopAtMax)
        val mediaRecorder = recorder ?: return
        // Cleared before stopping, so a second finish, e.g. a touch-up after the max timer fired,
        // returns at the check above.
        recorder = null
        text = IDLE_TEXT
        // stop throws a RuntimeException when no valid data was recorded, as after a very short
        // press; release runs in either case.
        val stopped = try {
            mediaRecorder.stop()
            true
        } catch (e: RuntimeException) {
            false
        } finally {
            mediaRecorder.release()
        }
        val out = file ?: return
        // Counts whole seconds, rounded down: 1900 ms counts as 1, and 900 ms counts as 0 and is
        // dropped below with a toast.
        val seconds = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()
        when {
            // A cancelled or failed recording only deletes its file, and the listener is not
            // called.
            !send || !stopped -> out.delete()
            seconds < 1 -> {
                out.delete()
                showToast("说话时间太短")
            }
            else -> listener?.onFinishedRecord(out.absolutePath, seconds)
        }
    }

    /**
     * A recording still running when the view leaves the window ends unsent and its recorder is
     * released.
     */
    override fun onDetachedFromWindow() {
        finish(send = false)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val MAX_SECONDS = 60
        const val IDLE_TEXT = "按住 说话"
        const val RECORDING_TEXT = "松开 发送"
        const val CANCEL_TEXT = "松开手指，取消发送"
    }
}
