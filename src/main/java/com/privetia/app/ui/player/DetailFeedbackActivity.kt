/*
 * Shows a feedback screen for one video. The caller passes an id and a title through the intent.
 * The user picks a question type from a three-column grid and types a description, and the submit
 * action in the title bar sends both to FeedBackViewModel. The adapter and the click handler read
 * the same feedBackLocal list, so a grid position maps directly to a list entry. When the view
 * model publishes a result, the screen shows a success toast and closes.
 */
package com.privetia.app.ui.player

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.showToast
import com.privetia.app.R
import com.privetia.app.adapter.PlayFeedBackQuestionAdapter
import com.privetia.app.databinding.ActivityDetailFeedbackBinding
import com.privetia.app.viewmodel.FeedBackViewModel

class DetailFeedbackActivity :
    BaseVMActivity<FeedBackViewModel, ActivityDetailFeedbackBinding>() {
    private lateinit var vodId: String
    private lateinit var title: String
    private lateinit var mQuestionAdapter: PlayFeedBackQuestionAdapter
    private var strQuestionSelect: String = ""
    private lateinit var content: String

    companion object {
        /**
         * Does nothing when context is null; the extra keys "id" and "title" must match the ones
         * read in initData.
         */
        fun startActivity(
            context: Context?,
            id: String,
            title: String,
        ) {
            context?.startActivity(
                Intent(context, DetailFeedbackActivity::class.java)
                    .putExtra("id", id)
                    .putExtra("title", title),
            )
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityDetailFeedbackBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // A missing extra becomes the text "null", since toString on a null String gives that.
        vodId = intent.getStringExtra("id").toString()
        title = intent.getStringExtra("title").toString()
        mQuestionAdapter = PlayFeedBackQuestionAdapter(mViewModel.feedBackLocal)
    }

    override fun setListener() {
        super.setListener()
        mQuestionAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            onQuestionItemClick(adapter, view, i)
        }
    }

    override fun createObserver() {
        super.createObserver()
        // Any emission counts as success here; there is no null check before finishing.
        mViewModel.feedbackData.observe(this) {
            showToast(R.string.str_submit_feedback_success)
            finish()
        }
    }

    override fun setView() {
        super.setView()
        mRootView.showTitle(resources.getString(R.string.str_suggestion))
        mRootView.hideBackImg()
        mRootView.showRightTxt(getString(R.string.str_submit)) { view ->
            onSubmitClick(view)
        }
        mRootView.findViewById<RecyclerView>(R.id.recycleViewQuestion).layoutManager = GridLayoutManager(this, 3)
        mRootView.findViewById<RecyclerView>(R.id.recycleViewQuestion).adapter = mQuestionAdapter
    }

    private fun onQuestionItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        mQuestionAdapter.setSelect(position)
        mQuestionAdapter.notifyDataSetChanged()
        // Stays empty until a type is tapped, so a submit without a tap sends a payload that
        // starts with a comma.
        strQuestionSelect = mViewModel.feedBackLocal[position].value.toString()
    }

    private fun onSubmitClick(view: View) {
        content = mBinding.contentEt.text.toString().trim()
        if (content.isEmpty()) {
            showToast("请输入详细描述")
        } else {
            // Example: type value 2 and text "no sound" give "2,no sound"; a description of only
            // spaces trims to empty and never reaches this call.
            mViewModel.requestFeedbackData(vodId, title, "$strQuestionSelect,$content")
        }
    }
}
