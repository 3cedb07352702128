/*
 * Puts the splash screen into an error state with red text, icon and background. It then opens the
 * route switch dialog and lets a tap on the server area reopen route switching.
 */
package com.privetia.app.ui

import com.privetia.app.R
import com.privetia.app.databinding.ActivitySplash2Binding

// Error Process UI
internal class ErrorProcessUi(private val message: String, private val activity: SplashActivity2) {
    fun updateErrorState() {
        // This is a non-null cast, so it throws if mBinding is null or is not an
        // ActivitySplash2Binding.
        val binding = activity.mBinding as ActivitySplash2Binding

        val serverTxt = binding.serverTxt
        val serverImg = binding.serverImg
        val serverly = binding.serverly

        serverTxt.setTextColor(activity.resources.getColor(R.color.red))
        serverImg.setBackgroundResource(R.drawable.red_router_status)
        serverly.setBackgroundResource(R.drawable.red_router_status_background)

        activity.showRouteSwitchDialog()
        // 设置线路选择区域点击事件
        serverly.setOnClickListener {
            activity.openRouterSwitch()
        }
    }
}
