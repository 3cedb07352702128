// DLNA-Cast (dmc) stand-in: binds the cast "service", searches finding the stand-in TVs of this machine (no network), connects renderer controls.
package com.android.cast.dlna.dmc

import android.content.Context
import android.os.Handler
import android.os.Looper
import castdevice.StandInTv
import com.android.cast.dlna.dmc.control.CastControlImpl
import com.android.cast.dlna.dmc.control.DeviceControl
import com.android.cast.dlna.dmc.control.EmptyDeviceControl
import com.android.cast.dlna.dmc.control.OnDeviceControlListener
import org.fourthline.cling.model.meta.Device
import org.fourthline.cling.model.meta.DeviceDetails
import org.fourthline.cling.model.meta.DeviceIdentity
import org.fourthline.cling.model.types.UDN

/**
 * Use from the main thread. Search and connect need the bound service; a search first drops the
 * devices found before (listeners hear them removed), then each stand-in TV answers (added),
 * on the main thread a moment later. A listener registered later hears the devices found so far.
 */
object DLNACastManager {

    private val main = Handler(Looper.getMainLooper())
    private var bound = false
    /** One device object per TV, so a device found again is the same object. */
    private val tvDevices = LinkedHashMap<StandInTv, Device<*, *, *>>()
    private val registry = LinkedHashMap<String, Device<*, *, *>>()
    private val deviceListeners = ArrayList<OnDeviceRegistryListener>()
    private val controls = HashMap<Device<*, *, *>, CastControlImpl>()

    fun isBind(): Boolean = bound

    fun bindCastService(context: Context) {
        bound = true
        search()
    }

    fun unbindCastService(context: Context) {
        bound = false
        clearRegistry()
        controls.values.forEach { it.release() }
        controls.clear()
    }

    fun registerDeviceListener(listener: OnDeviceRegistryListener?) {
        if (listener == null) return
        registry.values.toList().forEach { listener.onDeviceAdded(it) }
        if (!deviceListeners.contains(listener)) deviceListeners.add(listener)
    }

    fun unregisterListener(listener: OnDeviceRegistryListener) {
        deviceListeners.remove(listener)
    }

    fun search() {
        if (!bound) return
        clearRegistry()
        main.post {
            if (!bound) return@post
            StandInTv.all.forEach { tv ->
                val device = tvDevices.getOrPut(tv) {
                    Device<DeviceIdentity, Device<*, *, *>, Any>(DeviceIdentity(UDN(tv.uid)), DeviceDetails(tv.name, tv.uid))
                }
                val udn = device.identity.udn.identifierString
                if (!registry.containsKey(udn)) {
                    registry[udn] = device
                    deviceListeners.toList().forEach { it.onDeviceAdded(device) }
                }
            }
        }
    }

    fun connectDevice(device: Device<*, *, *>, listener: OnDeviceControlListener): DeviceControl {
        if (!bound) return EmptyDeviceControl
        val tv = StandInTv.byUid(device.identity.udn.identifierString) ?: return EmptyDeviceControl
        return controls.getOrPut(device) { CastControlImpl(device, tv.renderer, listener) }
    }

    fun disconnectDevice(device: Device<*, *, *>) {
        controls.remove(device)?.release()
    }

    private fun clearRegistry() {
        val found = registry.values.toList()
        registry.clear()
        found.forEach { device -> deviceListeners.toList().forEach { it.onDeviceRemoved(device) } }
    }
}
