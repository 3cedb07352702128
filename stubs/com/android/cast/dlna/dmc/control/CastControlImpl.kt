// DLNA-Cast (dmc) stand-in: the control of one renderer, sending each action to the stand-in TV's in-process renderer.
package com.android.cast.dlna.dmc.control

import android.os.Handler
import android.os.Looper
import castdevice.StandInRenderer
import org.fourthline.cling.model.meta.Device
import org.fourthline.cling.support.model.PositionInfo
import org.fourthline.cling.support.model.TransportState

/**
 * Answers and events come on the main thread, as the renderer's replies would arrive. After
 * [release] (disconnectDevice) the listener hears nothing more; actions still reach the renderer.
 */
class CastControlImpl(
    private val device: Device<*, *, *>,
    private val renderer: StandInRenderer,
    private val listener: OnDeviceControlListener
) : DeviceControl {

    private val main = Handler(Looper.getMainLooper())
    @Volatile private var released = false
    private val stateListener: (StandInRenderer.State) -> Unit = { state ->
        main.post { if (!released) listener.onAvTransportStateChanged(transportState(state)) }
    }

    init {
        renderer.addListener(stateListener)
        // The AVTransport event subscription is established.
        main.post { if (!released) listener.onConnected(device) }
    }

    fun release() {
        released = true
        renderer.removeListener(stateListener)
    }

    override fun setAVTransportURI(uri: String?, title: String?, callback: ServiceActionCallback<Unit>?) =
        answer(callback, renderer.setMedia(uri, title), "SetAVTransportURI: no media URL")

    /**
     * The speed argument is dropped here and the renderer always plays at its own rate, whereas a
     * real UPnP Play action sends it as its Speed argument.
     */
    override fun play(speed: String, callback: ServiceActionCallback<Unit>?) =
        answer(callback, renderer.play(), "Play: no media")

    override fun pause(callback: ServiceActionCallback<Unit>?) =
        answer(callback, renderer.pause(), "Pause: not playing")

    override fun stop(callback: ServiceActionCallback<Unit>?) =
        answer(callback, renderer.stop(), "Stop: no media")

    override fun seek(millSeconds: Long, callback: ServiceActionCallback<Unit>?) =
        answer(callback, renderer.seek(millSeconds), "Seek: no media")

    override fun getPositionInfo(callback: ServiceActionCallback<PositionInfo>?) {
        val info = PositionInfo(1, time(renderer.durationMs), renderer.url ?: "", time(renderer.positionMs()), "NOT_IMPLEMENTED")
        main.post { callback?.onSuccess(info) }
    }

    private fun answer(callback: ServiceActionCallback<Unit>?, done: Boolean, error: String) {
        main.post { if (done) callback?.onSuccess(Unit) else callback?.onFailure(error) }
    }

    private fun time(ms: Long): String {
        val s = ms / 1000
        return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
    }

    private fun transportState(state: StandInRenderer.State) = when (state) {
        StandInRenderer.State.NO_MEDIA -> TransportState.NO_MEDIA_PRESENT
        StandInRenderer.State.STOPPED -> TransportState.STOPPED
        StandInRenderer.State.PLAYING -> TransportState.PLAYING
        StandInRenderer.State.PAUSED -> TransportState.PAUSED_PLAYBACK
    }
}
