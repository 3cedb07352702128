package com.privetia.app.share

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.webkit.WebView
import com.google.gson.JsonParser
import com.privetia.app.AppHost
import com.privetia.app.AppHost.tap
import com.privetia.app.R
import com.privetia.app.account.AccountRun
import com.privetia.app.account.AccountRun.Companion.v
import com.privetia.app.ui.integralgoods.InJavaScriptLocalObjTaskDetail
import com.privetia.app.ui.share.ShareDetailNewActivity
import org.robolectric.Shadows.shadowOf
import stubserver.User
import java.net.URL

/** Steps of the share and points runs. */
object ShareRun {
    /** Mine tab -> "invite friends" -> the invite page. */
    fun invitePage(r: AccountRun): ShareDetailNewActivity {
        tap(r.mineTab().v(R.id.shareCl))
        return AppHost.open(AppHost.nextStarted(r.main))
    }

    /** A new user [n] of the server who enters [code] as the inviter's (the inviter earns the invite task's points). */
    fun invitee(r: AccountRun, n: Int, code: String = "DEMO01"): User = synchronized(r.store) {
        val u = User(100 + n, "friend$n", "pw123456", "好友$n", "media/avatar.png", "1", 0, 0, "FR%04d".format(n), null, null, null, null, null, 0)
        r.store.users += u
        r.store.points.bindInviter(u, code)
        u
    }

    fun clip(a: Activity): String? = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text?.toString()

    /**
     * What the browser does with the page [web] loaded from the server: its onload bridge calls, or
     * with [button] the onclick call of the button reading so (the host's WebView runs no script).
     */
    fun runPage(web: WebView, button: String? = null) {
        val shadow = shadowOf(web)
        val html = URL(shadow.lastLoadedUrl).readText()
        val code = if (button == null) Regex("window.onload=function\\(\\)\\{(.*?)\\};").find(html)!!.groupValues[1]
        else Regex("<button onclick=\"(.*?)\">${Regex.escape(button)}</button>").find(html)!!.groupValues[1]
        val bridge = shadow.getJavascriptInterface("JsBridge") as InJavaScriptLocalObjTaskDetail
        Regex("call\\((\\{.*?\\})\\)").findAll(code).forEach { bridge.postMessage(JsonParser.parseString(it.groupValues[1]).toString()) }
        AppHost.run(800)
    }
}
