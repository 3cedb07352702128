// DLNA-Cast (dmc) stand-in: the AVTransport actions the app sends to a connected renderer.
package com.android.cast.dlna.dmc.control

import org.fourthline.cling.support.model.PositionInfo

interface DeviceControl {
    fun setAVTransportURI(uri: String?, title: String?, callback: ServiceActionCallback<Unit>? = null)
    fun play(speed: String = "1", callback: ServiceActionCallback<Unit>? = null)
    fun pause(callback: ServiceActionCallback<Unit>? = null)
    fun stop(callback: ServiceActionCallback<Unit>? = null)
    fun seek(millSeconds: Long, callback: ServiceActionCallback<Unit>? = null)
    fun getPositionInfo(callback: ServiceActionCallback<PositionInfo>?)
}

/** What connectDevice gives while the cast service is not bound: every action is dropped. */
object EmptyDeviceControl : DeviceControl {
    override fun setAVTransportURI(uri: String?, title: String?, callback: ServiceActionCallback<Unit>?) {}
    override fun play(speed: String, callback: ServiceActionCallback<Unit>?) {}
    override fun pause(callback: ServiceActionCallback<Unit>?) {}
    override fun stop(callback: ServiceActionCallback<Unit>?) {}
    override fun seek(millSeconds: Long, callback: ServiceActionCallback<Unit>?) {}
    override fun getPositionInfo(callback: ServiceActionCallback<PositionInfo>?) {}
}
