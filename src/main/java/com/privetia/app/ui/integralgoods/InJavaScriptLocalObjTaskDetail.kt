package com.privetia.app.ui.integralgoods

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonSyntaxException
import com.sylatro.library.ext.Gson
import com.sylatro.library.util.LogUtil
import com.privetia.app.model.WebCallBean

/**
 * The points pages' bridge, added as "JsBridge": a page calls JsBridge.postMessage(json) with a
 * WebCallBean (1 open a page, 2 points changed, 4 right button text, 5 title). Calls arrive on the
 * WebView's thread, so each is handed to the main thread and set on webCallLiveData (postValue
 * would keep only the last of calls made together).
 */
class InJavaScriptLocalObjTaskDetail {
    val webCallLiveData = MutableLiveData<WebCallBean>()

    @JavascriptInterface
    fun postMessage(json: String) {
        try {
            Gson.gson.fromJson(json, WebCallBean::class.java)?.let { Handler(Looper.getMainLooper()).post { webCallLiveData.value = it } }
        } catch (e: JsonSyntaxException) {
            LogUtil.e("JsBridge", "bad call: $json")
        }
    }
}
