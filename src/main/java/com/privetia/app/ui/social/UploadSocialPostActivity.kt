/*
 * Presents a post-upload screen with its base title bar hidden, closed by a cancel button. Back
 * navigation and finish() both apply the same slide-in-bottom/slide-out-top transition. The cancel
 * button routes through onBackPressed, so it leaves the same way as the back key.
 */
package com.privetia.app.ui.social

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.sylatro.library.base.activity.BaseVMActivity
import com.privetia.app.R
import com.privetia.app.databinding.ActivityUploadSocialPostBinding
import com.privetia.app.viewmodel.SocialViewModel

class UploadSocialPostActivity : BaseVMActivity<SocialViewModel, ActivityUploadSocialPostBinding>() {

    companion object {

        /**
         * Returns a bare intent with no extras, and the caller starts it.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, UploadSocialPostActivity::class.java).apply {
            }
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityUploadSocialPostBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createObserver() {
        super.createObserver()
    }

    override fun finish() {
        super.finish()
        // This is called after super.finish() so the transition replaces the default exit
        // animation.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top)
    }

    override fun setView() {
        super.setView()
    }

    override fun initData() {
        super.initData()
        // The layout's own cancel button stands in for the hidden bar's back control.
        mRootView.hideTitleBar()
    }

    override fun setListener() {
        super.setListener()
        mBinding.ivCancel.setOnClickListener {
            onBackPressed()
        }

        mBinding.clAdd.setOnClickListener {
        }

        mBinding.etText.setOnFocusChangeListener { _, _ ->
        }
    }
}
