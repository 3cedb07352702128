/*
 * Shows a movie's comments as a paged list and posts new comments or replies from an input bar
 * with an emoji row and a keyboard panel. initData builds the adapter on the shared comments list
 * and asks for page 1, and load-more asks for the next pages. CommentsViewModel answers through
 * LiveData: a page of comments, the replies of one comment, or a posted item. The observers edit
 * comments in place and then notify the adapter. replyTarget records what the next post answers,
 * and reset switches everything to another movie.
 */
package com.privetia.app.ui.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import com.effective.android.panel.PanelSwitchHelper
import com.privetia.app.R
import com.privetia.app.adapter.CommentsAdapter
import com.privetia.app.databinding.FragmentCommentsBinding
import com.privetia.app.model.MainComment
import com.privetia.app.model.SubComment
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.viewmodel.CommentsViewModel
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.sylatro.library.network.AppException
import com.privetia.app.utils.UIUtil
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener
import com.effective.android.panel.interfaces.listener.OnViewClickListener

/**
 * The comment tab of the player: the movie's comments with their replies, paged; a comment or a
 * reply is posted from the input bar (logged in only). The count goes to CommentsViewModel.total,
 * which the player shows on the tab.
 */
class CommentsFragment : BaseFragment<CommentsViewModel, FragmentCommentsBinding>() {

    /**
     * While this is empty, requestMainComments sends nothing.
     */
    private var videoId = ""
    /**
     * Starts at 1. Load-more adds one to it and reset sets it back to 1.
     */
    private var page = 1
    /**
     * This same list object is handed to CommentsAdapter, so the observers change it in place and
     * then notify the adapter instead of replacing it.
     */
    private val comments = mutableListOf<MainComment>()
    private lateinit var commentsAdapter: CommentsAdapter
    private var panelSwitchHelper: PanelSwitchHelper? = null

    /** the comment or reply being answered; null: a new comment on the movie */
    private var replyTarget: PostCommentOrReply? = null

    companion object {
        /**
         * The id goes into arguments so that a fragment the system recreates reads it back in
         * initData.
         */
        fun newInstance(videoId: String): CommentsFragment = CommentsFragment().apply {
            arguments = Bundle().apply { putString("videoId", videoId) }
        }
    }

    override fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentCommentsBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun initData() {
        videoId = arguments?.getString("videoId") ?: ""
        // The first callback starts a reply to a comment or to one of its replies. The second
        // loads the replies of the comment at that index. Each position is an index into comments
        // and comes back later to repliesData and postCommentData.
        commentsAdapter = CommentsAdapter(comments, { main, sub, position ->
            replyTo(PostCommentOrReply(main, sub, position))
        }, { main, position ->
            mViewModel.requestReplies(main, position)
        })
        mBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        mBinding.recyclerView.adapter = commentsAdapter
        commentsAdapter.loadMoreModule.setOnLoadMoreListener {
            page++
            requestMainComments()
        }
        requestMainComments()
    }

    override fun setListener() {
        mBinding.tvSend.setOnClickListener { send() }
        // Each child of llEmotion is cast to TextView without a check, and a tap on it appends its
        // text to the input.
        mBinding.llEmotion.children.forEach { emoji ->
            emoji.setOnClickListener { mBinding.etComment.append((emoji as TextView).text) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The panel helper is built here, after the base class has handled the view.
        setUpPanel()
    }

    override fun createObserver() {
        super.createObserver()
        // Page 1 replaces the list and any later page is appended. Loading ends once the list has
        // reached data.total or a page comes back empty. For example, with a total of 25 and pages
        // of 10, the third page brings the size to 25 and loadMoreEnd is called.
        mViewModel.mainCommentsData.observe(viewLifecycleOwner) { (replyPage, data) ->
            if (replyPage == 1) comments.clear()
            comments.addAll(data.list)
            commentsAdapter.notifyDataSetChanged()
            if (comments.size >= data.total || data.list.isEmpty()) {
                commentsAdapter.loadMoreModule.loadMoreEnd()
            } else {
                commentsAdapter.loadMoreModule.loadMoreComplete()
            }
            mBinding.tvEmpty.visibility = if (comments.isEmpty()) View.VISIBLE else View.GONE
        }
        // The fetched replies replace those already shown and reply_count is set to the server
        // total. getOrNull skips the update if the list no longer has that index, for example
        // after reset.
        mViewModel.repliesData.observe(viewLifecycleOwner) { (position, data) ->
            comments.getOrNull(position)?.let {
                it.replies.clear()
                it.replies.addAll(data.list)
                it.reply_count = data.total
                commentsAdapter.notifyItemChanged(position)
            }
        }
        // With no target, the post is a new comment: it goes to the top and the list scrolls
        // there. Otherwise it is added to the replies of the comment at target.position and its
        // count goes up by one. The casts rely on the view model sending MainComment or SubComment
        // to match.
        mViewModel.postCommentData.observe(viewLifecycleOwner) { (target, posted) ->
            if (target == null) {
                comments.add(0, posted as MainComment)
                commentsAdapter.notifyDataSetChanged()
                mBinding.recyclerView.scrollToPosition(0)
            } else {
                comments.getOrNull(target.position)?.let {
                    it.replies.add(posted as SubComment)
                    it.reply_count++
                    commentsAdapter.notifyItemChanged(target.position)
                }
            }
            // After a successful post, the list can no longer be empty. The input is cleared, the
            // hint goes back to a new comment, and the panel is reset.
            mBinding.tvEmpty.visibility = View.GONE
            mBinding.etComment.setText("")
            replyTo(null)
            panelSwitchHelper?.resetState()
            showToast("发表成功")
        }
    }

    /**
     * Loading starts in initData, not here.
     */
    override fun lazyLoadData() {
    }

    /** The comments of another movie (a recommendation was opened). */
    fun reset(newId: String) {
        // The arguments are updated too, so a recreated fragment opens the new movie. If initData
        // has not run yet, it will read this id itself.
        videoId = newId
        arguments = Bundle().apply { putString("videoId", newId) }
        if (!::commentsAdapter.isInitialized) return
        // Page 1 clears the list again when it arrives. The list is also cleared here so the old
        // movie's comments disappear at once.
        page = 1
        comments.clear()
        commentsAdapter.notifyDataSetChanged()
        replyTo(null)
        requestMainComments()
    }

    private fun requestMainComments() {
        if (videoId.isEmpty()) return
        // The error callback does nothing, so a failed request leaves the list as it is.
        mViewModel.requestMainComments(videoId, page, CommentsFragmentRequestMainCommentsClosure)
    }

    /**
     * The hint names the reply's author if a reply was tapped, and otherwise the comment's author.
     * Focus is requested only when a target is set.
     */
    private fun replyTo(target: PostCommentOrReply?) {
        replyTarget = target
        val name = target?.subComment?.nickname ?: target?.mainComment?.nickname
        mBinding.etComment.hint = if (name == null) "说点什么..." else "回复 @$name"
        if (target != null) mBinding.etComment.requestFocus()
    }

    /**
     * Empty input is rejected before the login check. A user who is not logged in gets the login
     * sheet, and nothing is posted.
     */
    private fun send() {
        val content = mBinding.etComment.text.toString().trim()
        if (content.isEmpty()) {
            showToast("请输入评论内容")
            return
        }
        if (!MMKVUtil.isLogin()) {
            showToast(R.string.str_please_login)
            LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
                .show(childFragmentManager, "mineFrgment2")
            return
        }
        // A null replyTarget posts a new comment on the movie.
        mViewModel.postComment(videoId, replyTarget, content)
    }

    private fun setUpPanel() {
        // The null check keeps it to one helper per fragment.
        if (panelSwitchHelper == null) {
            panelSwitchHelper = PanelSwitchHelper.Builder(this)
                .addPanelHeightMeasurer {
                    //设置默认面板高度
                    getTargetPanelDefaultHeight(CommentsFragmentSetUpPanelClosure1x1(this@CommentsFragment))
                    // The view with id addmore is the trigger for the panel.
                    getPanelTriggerId(CommentsFragmentSetUpPanelClosure1x2)
                    // Returning false here means the panel height is not synced to the keyboard
                    // height.
                    synchronizeKeyboardHeight(CommentsFragmentSetUpPanelClosure1x3)
                }
                .addKeyboardStateListener(CommentsFragmentSetUpPanelClosure2())
                .addEditTextFocusChangeListener(CommentsFragmentSetUpPanelClosure3())
                .addViewClickListener(CommentsFragmentSetUpPanelClosure4())
                .contentScrollOutsideEnable(false)
                .logTrack(false)
                .build()
        }
    }
}

internal object CommentsFragmentRequestMainCommentsClosure : (AppException) -> Unit {
    override fun invoke(it: AppException) {
    }
}

/**
 * requireContext throws if the fragment is not attached when the panel measures.
 */
internal class CommentsFragmentSetUpPanelClosure1x1(private val fragment: CommentsFragment) : () -> Int {
    override fun invoke(): Int {
        return UIUtil.dip2px(fragment.requireContext(), 150)
    }
}

internal object CommentsFragmentSetUpPanelClosure1x2 : () -> Int {
    override fun invoke(): Int {
        return R.id.addmore
    }
}

internal object CommentsFragmentSetUpPanelClosure1x3 : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}

class CommentsFragmentSetUpPanelClosure2 internal constructor() : OnKeyboardStateListener {
    override fun onKeyboardChange(
        visible: Boolean,
        height: Int,
    ) {
    }
}

/** 焦点变化监听 */
class CommentsFragmentSetUpPanelClosure3 internal constructor() : OnEditFocusChangeListener {
    override fun onFocusChange(
        view: View?,
        hasFocus: Boolean,
    ) {
    }
}

class CommentsFragmentSetUpPanelClosure4 internal constructor() : OnViewClickListener {
    override fun onClickBefore(view: View?) {
        when (view?.id) {
        }
    }
}
