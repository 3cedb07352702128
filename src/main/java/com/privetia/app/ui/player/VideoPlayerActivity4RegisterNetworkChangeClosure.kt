package com.privetia.app.ui.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.widget.Toast

import com.sylatro.library.util.NetworkUtil

import xyz.doikki.videocontroller.delegate.PlayLoadingAnimation

class VideoPlayerActivity4RegisterNetworkChangeClosure : Function1<Boolean, Unit> {
    lateinit var activity: VideoPlayerActivity4

    override fun invoke(result: Boolean) {
        if (result) {
            val builder = NetworkRequest.Builder()
            val request = builder.build()
            val cm =
                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            try {
                cm.registerNetworkCallback(request, object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)
                        if (NetworkUtil.isMobile(activity)) {
                            activity.runOnUiThread {
                                showMobileDataNotice(activity)
                            }
                            activity.mainHandler.sendEmptyMessageDelayed(103, 2000)
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(activity, "当前暂无存储权限，请先允许。", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showMobileDataNotice(activity: VideoPlayerActivity4) {
        activity.showPlayLoading(PlayLoadingAnimation.NORMAL, "当前正在使用移动网络播放")
    }
}
