package com.privetia.app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.screendevice.ScreenDeviceBean

/** The cast devices found, each with its connection state; shows [devices] itself, so the picker's changes show on notify. */
class ProjectionScreenDeviceAdapter(devices: ArrayList<ScreenDeviceBean>) :
    BaseQuickAdapter<ScreenDeviceBean, BaseViewHolder>(R.layout.item_projection_screen_device, devices) {

    override fun convert(holder: BaseViewHolder, item: ScreenDeviceBean) {
        holder.setText(R.id.tv_device_name, item.name)
        holder.setText(R.id.tv_device_state, item.state)
    }
}
