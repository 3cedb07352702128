/*
 * Runs the invite screen. It shows the user's points and invite count, a notice ticker, and a
 * paged list of invited users, and offers buttons to copy a share link or open the points mall.
 * initData builds the adapter and sends the first requests. createObserver feeds ViewModel results
 * into the views, and setListener wires the refresh, copy, scroll and click handlers. The fields
 * page and inviteList are shared by the load-more callback, the refresh listener, the login-change
 * observer and the invite-result observer, which clears the list only when page is 1.
 */
package com.privetia.app.ui.share

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.ActShareDetailBinding
import com.privetia.app.model.InviteData
import com.privetia.app.model.ShareInfoBean
import com.privetia.app.router.Router
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.config.HELP_URL
import com.privetia.app.utils.config.POINTS_MALL_GAME_URL
import com.privetia.app.utils.config.POINTS_MALL_URL
import com.privetia.app.viewmodel.UserViewModel

class ShareDetailsFragment : BaseFragment<UserViewModel, ActShareDetailBinding>() {


    companion object {
        fun newInstance(): ShareDetailsFragment = ShareDetailsFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * Assigned in initData; setView and setupLoadMore read it, so both throw if they run before
     * initData.
     */
    private lateinit var adapter: InvitedAdapter
    /**
     * Set from the total of the latest non-null invite response.
     */
    private var total = 0

    /**
     * Backing list handed to InvitedAdapter; it is mutated in place and then announced with
     * notifyDataSetChanged.
     */
    private val inviteList = mutableListOf<InviteData>()
    /**
     * One-based page of the invite list. loadMore increments it, refresh and login change reset it
     * to 1, and a null result on a later page rolls it back.
     */
    private var page = 1
    /**
     * A response with exactly this many items means more may follow; requests pass the literal 10,
     * which matches it.
     */
    private val pageSize = 10

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = ActShareDetailBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * On dismiss, the sheet calls this fragment's onResume directly so the screen can react to a
     * login made in the sheet.
     */
    private fun showLoginDialog() {
        LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
            .apply {
                setOnDismissListener {
                    this@ShareDetailsFragment.onResume()
                }
            }.show(parentFragmentManager, "mineFrgment2")
    }
    override fun setListener() {
        super.setListener()
        mBinding.imgBack.isVisible = false
        mBinding.tvRulesCollapsed.setOnClickListener {
            // The login sheet appears only when HELP_URL is non-empty and nobody is logged in;
            // every other case opens the help center.
            if (!TextUtils.isEmpty(HELP_URL) && !MMKVUtil.isLogin()) {
                showLoginDialog()
            } else {
                //处理点击事件
                Router.openToHelpCenter(context, "invite", "帮助中心", true)
            }
        }
        mBinding.tvRulesNormal.setOnClickListener {
            Router.openToHelpCenter(context, "invite", "帮助中心", true, true)
        }
        mBinding.llScoreArea.setOnClickListener {
            AccountFlowActivity.startActivity(mActivity)
        }
        mBinding.llInvitedDetail.setOnClickListener {
            InvitedDetailActivity.startActivity(mActivity)
        }
        mBinding.llLoginArea.setOnClickListener {
            LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
                .apply {
                    setOnDismissListener {
                        this@ShareDetailsFragment.onResume()
                    }
                }.show(parentFragmentManager, "mineFrgment2")
        }
        // Reloads user info, share info and the first page; page is reset so the invite observer
        // clears the old rows instead of appending.
        mBinding.refreshLayout.setOnRefreshListener {
            mViewModel.requestUserInfoData(false)
            mViewModel.requestShareInfoData(0)
            page = 1
            mViewModel.requestInviteList(1, 10)
        }
        mBinding.tvCopyUrl.setOnClickListener {
            copyShareUrl()
        }
        mBinding.btCopyUrl.setOnClickListener {
            copyShareUrl()
        }
        // Uses a 10-pixel threshold: at scrollY 25 the title fades in and the toolbar turns black,
        // at scrollY 5 the title fades out and the toolbar is transparent; any scroll also swaps
        // the collapsed rules button for the normal one.
        mBinding.scrollerLayout.setOnVerticalScrollChangeListener { v, scrollY, oldScrollY, scrollState ->
            if (scrollY > 10) {
                toggleTitleAnimation(false, mBinding.title)
            } else {
                toggleTitleAnimation(true, mBinding.title)
            }
            mBinding.tvRulesNormal.isVisible = true
            mBinding.tvRulesCollapsed.isVisible = false
            if (scrollY > 10) {
                mBinding.toolbar.setBackgroundColor(Color.BLACK)
            } else {
                mBinding.toolbar.setBackgroundColor(Color.TRANSPARENT)
            }

        }
        /** 前往兑换商城 */
        mBinding.tvExchange.setOnClickListener {
            // Without a mall URL there is nothing to open, so the click ends after the toast.
            if (TextUtils.isEmpty(POINTS_MALL_URL)) {
                showToast("请设置h5链接")
                return@setOnClickListener
            }
            if (MMKVUtil.isLogin()) {
                Router.openIntegralGoodsWeb(
                    requireContext(),
                    "积分商城",
                    POINTS_MALL_URL,
                    isRefreshWhenPay = true,
                )
            } else {
                showLoginDialog()
            }

        }
        /** 调试：设置转盘h5链接 */
        mBinding.tvDebugSetH5.setOnClickListener {
            // Debug popup prefilled with CacheUtil.getLocalGoodsH5(); only input starting with
            // "http" is accepted, and it is assigned to POINTS_MALL_GAME_URL.
            XPopup.Builder(context)
                .hasStatusBarShadow(false)
                .hasNavigationBar(false)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .autoOpenSoftInput(true)
                .isDarkTheme(true)
                .asInputConfirm(
                    "设置转盘h5链接", null, CacheUtil.getLocalGoodsH5(),
                    "请输入链接"
                ) {
                    when {
                        TextUtils.isEmpty(it) -> showToast("请输入链接")
                        it.startsWith("http") -> {
                            POINTS_MALL_GAME_URL = it
                        }

                        else -> showToast("请输入正确的链接")
                    }
                }.show()
        }
    }

    /**
     * Copies from the cached share JSON when present; when the cache is blank it requests share
     * info with the true flag, and the shareInfoResult2 observer does the copy later. JSON parse
     * errors land in the catch and show a toast.
     */
    private fun copyShareUrl() {
        try {
            var shareInfo = CacheUtil.getShareInfo()
            if (shareInfo.isNullOrBlank()) {
                mViewModel.requestShareInfoData(0, true)
            } else {
                val shareInfoBean: ShareInfoBean = Gson().fromJson(
                    shareInfo,
                    object : TypeToken<ShareInfoBean>() {}.type
                )
                val clipboard =
                    mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setText(shareInfoBean.content)
                showToast("已复制分享链接")
            }
        } catch (e: Exception) {
            showToast("分享链接解析异常")
        }
    }

    /**
     * setListener(null) removes the GONE-on-end listener a previous fadeOut left on the view's
     * animator, so it cannot hide the view at the end of this fade-in.
     */
    private fun fadeIn(view: View) {
        view.isVisible = true
        view.animate()
            .alpha(1f)
            .setDuration(150)
            .setListener(null)
    }

    /**
     * The view is set to GONE only after the alpha reaches 0, so it stays visible while it fades.
     */
    private fun fadeOut(view: View) {
        view.animate()
            .alpha(0f)
            .setDuration(150)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                }
            })
    }

    override fun setView() {
        super.setView()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(
            mActivity
        )
        mBinding.recyclerView.adapter = adapter
        GlideUtil.loadOval(
            mActivity,
            mBinding.ivNoticeBg,
            R.drawable.bg_invite_notice,
            8
        )
        // The debug URL button stays hidden, so its popup is unreachable through normal layout.
        mBinding.tvDebugSetH5.isVisible = false
    }

    /**
     * Load-more fires automatically at the end of the list, but not while the list is shorter than
     * the screen.
     */
    private fun setupLoadMore() {
        adapter.loadMoreModule.apply {
            setOnLoadMoreListener {
                loadMore()
            }
            isAutoLoadMore = true
            isEnableLoadMoreIfNotFullPage = false
        }
    }

    /**
     * The page is bumped before the request; the invite observer undoes this if the result comes
     * back null.
     */
    fun loadMore() {
        page++
        mViewModel.requestInviteList(page, 10)
    }

    /**
     * The adapter and load-more are set up before any request, so the result observers always find
     * an adapter.
     */
    override fun initData() {
        super.initData()
        adapter = InvitedAdapter(inviteList)
        setupLoadMore()
        mViewModel.requestShareInfoData(0)
        mViewModel.requestInviteNotice()

        // Logged-out users see the login area instead of the score area, and no invite list is
        // requested.
        if (MMKVUtil.isLogin()) {
            mViewModel.requestUserInfoData(false)
            mViewModel.requestInviteList(page, 10)
            mBinding.llScoreArea.isVisible = true
            mBinding.llLoginArea.isVisible = false

        } else {
            mBinding.llScoreArea.isVisible = false
            mBinding.llLoginArea.isVisible = true
            mBinding.recyclerView.isVisible = false
        }

    }

    override fun lazyLoadData() {

    }

    override fun createObserver() {
        super.createObserver()
        // For a non-null result, page 1 replaces the rows and later pages append. For example,
        // page 2 returning 10 items appends them and calls loadMoreComplete, while 4 items calls
        // loadMoreEnd. An empty page 1 shows the empty view. A null result on page 3 sets page
        // back to 2 and marks the load failed, so a retry asks for page 3 again; a null on page 1
        // shows the empty view.
        mViewModel.userInviteResult.observe(this) {
            Log.d("lakInvite", it.toJson())
            if (it != null) {
                this.total = it.total
                mBinding.tvInviteCount.text = "共邀请${it.total}人"
                if (it.list.isNotEmpty()) {
                    mBinding.emptyCl.isVisible = false
                    mBinding.recyclerView.isVisible = true
                    if (page == 1) {
                        inviteList.clear()
                    }
                    inviteList.addAll(it.list)
                    adapter.notifyDataSetChanged()

                    if (it.list.size == pageSize) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                } else {
                    if (page == 1 && it.list.isEmpty()) {
                        mBinding.recyclerView.isVisible = false
                        mBinding.emptyCl.isVisible = true
                    }
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                    adapter.loadMoreModule.loadMoreEnd()
                }
            } else if (page > 1) {
                page--
                adapter.loadMoreModule.loadMoreFail()
                mBinding.refreshLayout.finishLoadMore()
            } else {
                mBinding.emptyCl.isVisible = true
                mBinding.recyclerView.isVisible = false
            }
        }
        // This result only stops the refresh spinner; the share link itself is read from CacheUtil
        // when copying.
        mViewModel.shareInfoResult.observe(this) {
            mBinding.refreshLayout.finishRefresh()
        }
        // Receives the reply to the request copyShareUrl sends when the cache is blank, and
        // completes the copy or reports failure.
        mViewModel.shareInfoResult2.observe(this) {
            if (it != null) {
                val clipboard =
                    mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setText(it.content)
                showToast("已复制分享链接")
            } else {
                showToast("获取分享链接失败")
            }
        }
        mViewModel.noticeListResult.observe(this) {
            // The notice bar is shown for a non-empty list but never hidden here, so a later empty
            // list leaves the old notices up.
            if (it != null && it.isNotEmpty()) {
                mBinding.llNotice.isVisible = true
                mBinding.tvNotice.startWithList(it)
            }
        }
        // The emitted bean is only a trigger; the score is read back from CacheUtil by
        // refreshUserScore.
        mViewModel.userInfoData.observe(this) {
            it?.let { userBean ->
                refreshUserScore()
            }
        }
        // Repeats initData's login branch; on login it also resets page so the new user's first
        // page replaces any old rows.
        App.eventViewModelInstance.loginChange.observe(this) {
            if (MMKVUtil.isLogin()) {
                mViewModel.requestUserInfoData(false)
                page = 1
                mViewModel.requestInviteList(page, 10)
                mBinding.llScoreArea.isVisible = true
                mBinding.llLoginArea.isVisible = false
            } else {
                mBinding.llScoreArea.isVisible = false
                mBinding.llLoginArea.isVisible = true
                mBinding.recyclerView.isVisible = false
            }
        }
        App.eventViewModelInstance.refreshUserIntegralGoodsInfo.observe(this) {
            if (it) {
                refreshUserScore()
            }
        }
        App.eventViewModelInstance.refreshUser.observe(this) {
            if (it) {
                refreshUserScore()
            }
        }
    }

    /**
     * Does nothing when CacheUtil has no user bean.
     */
    private fun refreshUserScore() {
        CacheUtil.getUserBean()?.let { userBean ->
            mBinding.scoreDetails.text = userBean.integral.toString()
            mBinding.inviteCount.text = userBean.invite_user_num.toString()
        }
    }


    /**
     * true fades the view out and false fades it in; the scroll listener passes true near the top,
     * so the title is hidden there.
     */
    private fun toggleTitleAnimation(show: Boolean, view: View) {
        if (show) {
            fadeOut(view)
        } else {
            fadeIn(view)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onVisible() {
        super.onVisible()
        // The transparent status bar is applied only while the fragment is actually visible.
        if (isVisible) {
            ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .init()
        }
    }

    override fun onStart() {
        super.onStart()
        // The ticker flips only between onStart and onStop.
        if (mBinding.tvNotice != null) {
            mBinding.tvNotice.startFlipping()
        }
    }

    override fun onStop() {
        super.onStop()
        if (mBinding.tvNotice != null) {
            mBinding.tvNotice.stopFlipping()
        }
    }
}
