package com.privetia.app.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** The app's WebView for its in-app pages. */
class WebViewUtils @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    /**
     * Shows the page [url]: [progressBar] follows the loading and hides when done; [native] turns on
     * JavaScript and DOM storage (pages that call the app); the WebView pauses and resumes with
     * [lifecycleOwner]; [customerBtn] (the customer-service button) shows only when [isCustomer].
     */
    fun initWebView(
        progressBar: ProgressBar?,
        url: String,
        native: Boolean,
        lifecycleOwner: LifecycleOwner,
        customerBtn: View?,
        isCustomer: Boolean
    ) {
        settings.javaScriptEnabled = native
        settings.domStorageEnabled = native
        customerBtn?.visibility = if (isCustomer) View.VISIBLE else View.GONE
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar?.visibility = View.GONE
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar?.progress = newProgress
                if (newProgress >= 100) progressBar?.visibility = View.GONE
            }
        }
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) = this@WebViewUtils.onResume()
            override fun onPause(owner: LifecycleOwner) = this@WebViewUtils.onPause()
        })
        loadUrl(url)
    }
}
