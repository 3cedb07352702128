/*
 * Feedback screen where the user types a title and content and submits them. initData picks the
 * feedback entries, either from the app config or from the view model's local list. It also puts a
 * submit button in the title bar that checks both fields and then asks the view model to send
 * them. createObserver listens to feedbackData. Each value it receives counts as success: the
 * screen shows a toast and closes.
 */
package com.privetia.app.ui.mine

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.showToast
import com.privetia.app.R
import com.privetia.app.databinding.ActivityFeedbackBinding
import com.privetia.app.model.FeedbackBean
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.FeedBackViewModel

/**
 * 意见反馈
 */
class FeedbackActivity : BaseVMActivity<FeedBackViewModel, ActivityFeedbackBinding>() {

    /**
     * Starts empty and is replaced in initData by the config entries or the local ones.
     */
    private var feedbackList: List<FeedbackBean> = ArrayList()
    private lateinit var title: String
    private lateinit var content: String

    companion object {
        fun startActivity(context: Context?) {
            val intent = Intent(context, FeedbackActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun getRootLayout(): View {
        val inflate = ActivityFeedbackBinding.inflate(layoutInflater)
        mBinding = inflate
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        //反馈内容
        feedbackList = if (AppConfigModel.isAppConfigInitSuccess() && AppConfigModel.appConfig.feedback != null)
            AppConfigModel.appConfig.feedback else mViewModel.feedBackLocal
        mRootView.showTitle(resources.getString(R.string.str_suggestion))
        mRootView.showRightTxt(getString(R.string.str_submit)) {
            title = mBinding.titleEt.text.toString().trim()
            content = mBinding.contentEt.text.toString().trim()
            // The checks run in order and only the first failure shows a toast. Lengths count
            // after trimming, so the title may have 1–20 characters and the content 5–300. For
            // example, content "ok" has length 2 and gets the too-short toast.
            when {
                TextUtils.isEmpty(title) -> showToast(R.string.str_title_no_empty)
                TextUtils.isEmpty(content) -> showToast(R.string.str_content_no_empty)
                title.length > 20 -> showToast(R.string.str_title_length)
                content.length > 300 -> showToast(R.string.str_content_length)
                content.length < 5 -> showToast(R.string.str_content_length_short)
                else -> {
                    // The request is sent only when every check above passes.
                    mViewModel.requestFeedbackData("", title, content)
                }
            }
        }
    }

    override fun createObserver() {
        super.createObserver()
        // Any emission counts as success, because the value itself is never read.
        mViewModel.feedbackData.observe(this) {
            showToast(R.string.str_submit_feedback_success)
            finish()
        }
    }

}
