/*
 * Shows a working server state on the splash screen: white text naming the selected route, a green
 * status icon and the normal area background. If the binding is missing, it reports an error
 * through the activity instead.
 */
package com.privetia.app.ui

import com.privetia.app.R
import com.privetia.app.databinding.ActivitySplash2Binding

class CheckUrlServerStatus(private val activity: SplashActivity2) {

    fun updateServerStatus() {
        // This is a nullable cast, so a null mBinding reaches the else branch instead of throwing.
        val binding = activity.mBinding as ActivitySplash2Binding?

        if (binding != null) {
            val serverTxt = binding.serverTxt
            val serverImg = binding.serverImg
            val serverly = binding.serverly

            // 更新服务器状态
            serverTxt?.setTextColor(activity.resources.getColor(R.color.white))
            // An empty route name falls back to a fixed label.
            serverTxt?.text = activity.selectRoute.first.takeIf { it.isNotEmpty() } ?: "国内线路 1"
            serverImg?.setBackgroundResource(R.drawable.green_router_status)
            serverly?.setBackgroundResource(R.drawable.shape_r27_4c000000)
        } else {
            activity.errorProcess("Binding or UI elements are null")
        }
    }
}
