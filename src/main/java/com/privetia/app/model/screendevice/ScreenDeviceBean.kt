/*
 * Wraps a Lelink device, exposing its name as a never-null string and keeping a mutable state
 * string.
 */
package com.privetia.app.model.screendevice

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

data class ScreenDeviceBean(
    val device: LelinkServiceInfo
) {
    val name: String
        get() = device.name ?: ""
    var state: String = ""
}
