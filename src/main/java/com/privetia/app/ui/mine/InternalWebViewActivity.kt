/*
 * Shows a web page inside the app. initData reads the title and address from the "title" and
 * "data" intent extras. setView then loads that address into the web view on a black background.
 */
package com.privetia.app.ui.mine

import android.graphics.Color
import android.view.View

import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.privetia.app.databinding.ActivityInternalWebviewBinding

/**
 * app内WebView
 */
class InternalWebViewActivity : BaseVMActivity<BaseViewModel, ActivityInternalWebviewBinding>() {

    private lateinit var title: String
    private lateinit var url: String

    override fun getRootLayout(): View {
        val inflate = ActivityInternalWebviewBinding.inflate(layoutInflater)
        mBinding = inflate
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // The string template turns a missing extra into the text "null", so the lateinit fields
        // are always set here.
        title = "${intent.getStringExtra("title")}"
        url = "${intent.getStringExtra("data")}"
        mRootView.showTitle(title)
    }

    override fun setView() {
        super.setView()
        // url must already be set by initData, or reading the lateinit field throws.
        mBinding.webView.initWebView(null, url, true, this, null, false)
        mBinding.webView.setBackgroundColor(Color.BLACK)
    }
}
