/*
 * Shuts the app down when given null: each of the app's own tasks is finished and removed, a long
 * toast tells the user to turn off proxy or VPN, and true is returned. Any non-null argument does
 * nothing and returns false.
 */
package com.sylatro.library.util

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.sylatro.library.base.BaseApp
import kotlin.jvm.JvmStatic

object AgainstCheatUtil {
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun showWarn(obj: Any?): Boolean {
        if (obj == null) {
            val activityManager = BaseApp.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (appTask in activityManager.appTasks) {
                appTask.finishAndRemoveTask()
            }
            val msg = "请关闭代理或者VPN，APP已自动退出"
            Toast.makeText(BaseApp.context, msg, Toast.LENGTH_LONG).show()
            return true
        }
        return false
    }
}
