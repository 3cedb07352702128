// DLNA-Cast (dmc) stand-in: the connection and AVTransport state events of a controlled renderer.
package com.android.cast.dlna.dmc.control

import org.fourthline.cling.model.meta.Device
import org.fourthline.cling.support.model.TransportState

interface OnDeviceControlListener {
    fun onConnected(device: Device<*, *, *>) {}
    fun onDisconnected(device: Device<*, *, *>) {}
    fun onAvTransportStateChanged(state: TransportState) {}
}
