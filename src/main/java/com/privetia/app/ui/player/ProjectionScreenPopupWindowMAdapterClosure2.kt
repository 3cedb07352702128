package com.privetia.app.ui.player

import com.privetia.app.adapter.ProjectionScreenDeviceAdapter

class ProjectionScreenPopupWindowMAdapterClosure2(private val popupWindow: ProjectionScreenPopupWindow) :
    () -> ProjectionScreenDeviceAdapter {
    override fun invoke(): ProjectionScreenDeviceAdapter {
        return ProjectionScreenDeviceAdapter(popupWindow.devices)
    }
}
