/*
 * Shows a web page: startActivity passes the title and URL as the "title" and "data" extras,
 * initData reads them, and setView hands the URL to initWebView.
 */
package com.privetia.app.ui.mine

import android.content.Context
import android.content.Intent
import android.view.View
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.privetia.app.databinding.ActivityAdsBinding

class AdsActivity : BaseVMActivity<BaseViewModel, ActivityAdsBinding>() {

    companion object {
        fun startActivity(context: Context?, title: String, url: String) {
            Intent(context, AdsActivity::class.java).apply {
                putExtra("title", title)
                putExtra("data", url)
                context?.startActivity(this)
            }
        }
    }

    private lateinit var title: String
    private lateinit var url: String

    override fun getRootLayout(): View {
        mBinding = ActivityAdsBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // A missing extra becomes the string "null" through toString rather than throwing.
        title = intent.getStringExtra("title").toString()
        url = intent.getStringExtra("data").toString()
    }

    override fun setView() {
        super.setView()
        // Reads url, which is lateinit, so initData must have run before setView.
        mBinding.webView.apply {
            initWebView(null, url, false, this@AdsActivity, null, false)
        }
    }
}
