/*
 * Each tick is posted to the UI thread, so startTime is changed there. For example, with
 * maxRetries at 3, the third tick hides the views (only if the activity is initialized), resets
 * the count and cancels mTimer.
 */
package com.privetia.app.ui.player

import android.util.Log
import java.util.TimerTask

/**
 * 计时任务
 * 每次执行计数加一，到达设定值时停止计时器
 */
class VideoPlayerActivity3SetListenerClosure25x2(private val activity: VideoPlayerActivity3):TimerTask() {
    override fun run() {
        activity.runOnUiThread { // 定时器到指定时间 隐藏控件
            activity.startTime++
            if (activity.startTime == activity.maxRetries) {
                if(activity.isInitialized){
                    Log.d("lakaction","up")
                    activity.hideViews()
                }
                // The count is reset before the cancel, so a later timer counts from zero again.
                activity.startTime = 0
                activity.mTimer.cancel()
            }
        }
    }
}
