/*
 * Shows rules as HTML in a WebView, with a title picked from the launch extras. initData reads the
 * type and title extras, sets the title, and requests rules for that type. The richTextResult
 * observer then loads the returned html into the WebView.
 */
package com.privetia.app.ui.share

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.sylatro.library.base.activity.BaseVMActivity
import com.privetia.app.databinding.ActRichTextBinding
import com.privetia.app.viewmodel.UserViewModel

class RichTextActivity : BaseVMActivity<UserViewModel, ActRichTextBinding>() {
    var type: String = ""
    override fun createObserver() {
        super.createObserver()
        mViewModel.richTextResult.observe(this, {
            if(it != null){
                // JavaScript is turned on only once a non-null result arrives, just before the
                // HTML loads.
                mBinding.webView.settings.javaScriptEnabled = true
                mBinding.webView.settings.javaScriptCanOpenWindowsAutomatically= true;
                // The page is loaded from the html string with an empty base URL and no history
                // URL.
                mBinding.webView.loadDataWithBaseURL("", it.html, "text/html", "UTF-8",null)
            }
        })
    }

    override fun getRootLayout(): View {
        mBinding = ActRichTextBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // type is passed to requestRulesData and also picks the title: "invite" gets one heading,
        // and any other value gets the other.
        type = intent.getStringExtra("type").toString()
        val title = intent.getStringExtra("title").toString()
        when(type){
            "invite" -> {
                mRootView.showTitle("邀请规则")
            }
            else -> {
                mRootView.showTitle("积分规则")
            }
        }
        // A non-empty title extra replaces the type-based heading with a fixed third heading; the
        // extra's own text is not shown.
        if(!TextUtils.isEmpty(title)){
            mRootView.showTitle("积分攻略")
        }

        mViewModel.requestRulesData(type)
    }

    companion object {
        /**
         * title defaults to empty, which keeps the type-based heading.
         */
        fun startActivity(context: Context?, type: String, title: String = "") {
            val starter = Intent(context, RichTextActivity::class.java)
            starter.putExtra("type", type)
            starter.putExtra("title", title)
            context?.startActivity(starter)
        }
    }
}
