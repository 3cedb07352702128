/*
 * When a checkUrl request fails, the exception is ignored and the splash activity goes on to
 * request app data.
 */
package com.privetia.app.ui

import com.sylatro.library.network.AppException

/**
 * checkUrl 请求错误回调
 */
class CheckUrlSecondError(private val activity: SplashActivity2) : (AppException) -> Unit {
    override fun invoke(exception: AppException) {
        // 请求应用数据
        activity.requestAppData()
    }
}
