package com.privetia.app.ui.chatroom

import com.luck.picture.lib.thread.PictureThreadUtils
import com.privetia.app.ext.visible
import com.privetia.app.network.WebSocketManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// 倒计时结束后，若连接失败则重新连接
class RoomListFragmentCreateSocketConnAndSyncClosure1x1x1(
    private val roomListFragment: RoomListFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        for (i in 1..5) {
            println(i)
            delay(1000) // 延迟1秒，模拟倒计时
        }
        println("Countdown complete!")
        if (roomListFragment.isConnectFailed) {
            // 再去连接
            WebSocketManager.reconnect()
            PictureThreadUtils.runOnUiThread {
                // 显示Loading View
                showLoadingView(roomListFragment)
            }
        }
    }

    private fun showLoadingView(roomListFragment: RoomListFragment) {
        val loadingView = roomListFragment.mBinding.loadingView
        loadingView.visible(true)
    }
}
