/*
 * Declares a callback that receives the device a user tapped.
 */
package com.privetia.app.common.listener

import org.fourthline.cling.model.meta.Device

interface OnDeviceClickListener {
    fun onDeviceClick(device: Device<*, *, *>)
}
