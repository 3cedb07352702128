// DLNA-Cast (dmc) stand-in: hears renderers found and lost by DLNACastManager's search.
package com.android.cast.dlna.dmc

import org.fourthline.cling.model.meta.Device

interface OnDeviceRegistryListener {
    fun onDeviceAdded(device: Device<*, *, *>) {}
    fun onDeviceRemoved(device: Device<*, *, *>) {}
}
