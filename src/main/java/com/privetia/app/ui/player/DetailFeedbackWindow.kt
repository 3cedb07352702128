/*
 * Shows the same feedback layout as a full-screen popup over the player, with its own
 * FeedBackViewModel taken from the given ViewModelStoreOwner. The init block picks the question
 * list, builds the adapter, inflates the views and then wires listeners. That order matters
 * because initView attaches the lateinit adapter and initListeners needs mBinding. A tapped type
 * and the trimmed description are sent on submit. The popup dismisses itself when the view model
 * reports a non-null result, on close, or on a tap above the content area.
 */
package com.privetia.app.ui.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sylatro.library.util.showToast
import com.privetia.app.R
import com.privetia.app.adapter.PlayFeedBackQuestionAdapter
import com.privetia.app.databinding.ActivityDetailFeedbackBinding
import com.privetia.app.model.FeedbackBean
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.FeedBackViewModel

class DetailFeedbackWindow(
    context: Context,
    extra: String,
    private var lifecycleOwner: LifecycleOwner,
    owner: ViewModelStoreOwner,
) : PopupWindow(context) {
    private var mContext: Context? = context
    private var vodId: String = extra
    private val viewModel = ViewModelProvider(owner)[FeedBackViewModel::class.java]
    private var questionList: List<FeedbackBean> = ArrayList()
    private lateinit var mQuestionAdapter: PlayFeedBackQuestionAdapter
    private lateinit var mBinding: ActivityDetailFeedbackBinding
    private var content: String = ""
    private var selectedValue: String = ""

    init {
        // Uses the server-configured list only when the app config has loaded and contains one;
        // otherwise it falls back to the view model's local list. Both the adapter and
        // onQuestionItemClick index this same list.
        questionList =
            if (AppConfigModel.isAppConfigInitSuccess() && AppConfigModel.appConfig.feedback != null) {
                AppConfigModel.appConfig.feedback!!
            } else {
                viewModel.feedBackLocal
            }
        initAdapter()
        initView()
        initListeners()
        // Lets the soft keyboard appear for the description field and resize the content instead
        // of covering it.
        inputMethodMode = INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // Runs after initView, so this true replaces the false set there.
        isClippingEnabled = true
    }

    private fun initAdapter() {
        mQuestionAdapter = PlayFeedBackQuestionAdapter(questionList)
    }

    private fun initView() {
        mBinding = ActivityDetailFeedbackBinding.inflate(LayoutInflater.from(mContext))
        contentView = mBinding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = false
        isClippingEnabled = false
        mBinding.recycleViewQuestion.layoutManager = GridLayoutManager(mContext, 3)
        mBinding.recycleViewQuestion.adapter = mQuestionAdapter
        // The translucent fill covers the whole screen because width and height both match the
        // parent.
        setBackgroundDrawable(ColorDrawable(0x66000000))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListeners() {
        mQuestionAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            onQuestionItemClick(adapter, view, i)
        }
        // Tied to the passed lifecycle owner, so the observer lives as long as that owner, not as
        // long as the popup.
        viewModel.feedbackData.observe(lifecycleOwner) {
            if (it != null) {
                dismiss()
            }
        }
        mBinding.ivSubmit.setOnClickListener { view ->
            onSubmitClick(view)
        }
        mBinding.ivClose.setOnClickListener { view ->
            onCloseClick(view)
        }
        mBinding.root.setOnTouchListener { view, event -> onTouchOutside(view, event) }
    }

    private fun onQuestionItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        mQuestionAdapter.setSelect(position)
        mQuestionAdapter.notifyDataSetChanged()
        // Empty until a type is tapped, which leaves a leading comma in the submitted text.
        selectedValue = questionList[position].value.toString()
    }

    private fun onSubmitClick(view: View) {
        content = mBinding.contentEt.text.toString().trim()
        if (content.isEmpty()) {
            showToast("请输入详细描述")
        } else {
            // The window's text (title + episode, or the page) is the report's title; the type
            // and the description are its content, as DetailFeedbackActivity sends them.
            viewModel.requestFeedbackData("", vodId, "$selectedValue,$content")
        }
    }

    private fun onCloseClick(view: View) {
        // Closes without sending anything.
        dismiss()
    }

    private fun onTouchOutside(
        v: View,
        event: MotionEvent,
    ): Boolean {
        val top = mBinding.root.findViewById<View>(R.id.ll_area).top
        val eventY = event.y.toInt()
        /** 只有点击点的y坐标小于内容区域的top才会dismiss弹窗 */
        if (event.action == MotionEvent.ACTION_UP && eventY < top) {
            dismiss()
        }
        // Returning true consumes every touch on the root. Example: if ll_area's top is 600 px, a
        // release at y 450 dismisses the popup, while one at 700 keeps it open.
        return true
    }
}
