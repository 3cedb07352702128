package com.privetia.app.utils

import android.content.MutableContextWrapper
import com.privetia.app.widget.WebViewUtils
import com.sylatro.library.ext.appContext

/**
 * Keeps one WebView per page address, so a page opened again (the points mall) comes back
 * already loaded instead of being built and fetched anew.
 */
class WebViewManager private constructor() {
    private val webViews = HashMap<String, WebViewUtils>()

    /** The kept WebView of [url]; made and started loading on first use. */
    fun getPreloadedWebView(url: String): WebViewUtils =
        webViews.getOrPut(url) {
            WebViewUtils(MutableContextWrapper(appContext)).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                loadUrl(url)
            }
        }

    companion object {
        private val shared by lazy { WebViewManager() }

        @JvmStatic
        fun getInstance(): WebViewManager = shared
    }
}
