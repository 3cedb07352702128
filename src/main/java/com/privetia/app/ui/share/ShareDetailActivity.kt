/*
 * Drives the invite-and-share screen: the signed-in user's points and invite count, a flipping
 * notice list, a paged list of invited users, and buttons that copy a share link to the clipboard.
 * Requests go to the UserViewModel from initData, pull-to-refresh, load-more, login changes and
 * the login sheet, and the LiveData observers set up in createObserver write the results into the
 * binding. The page field is shared by every request site and the invite observer: page 1 replaces
 * the rows, later pages append, and a failed later page steps page back by one. setView attaches
 * inviteAdapter, which only initData assigns, so initData must run first.
 */
package com.privetia.app.ui.share

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.ActShareDetailBinding
import com.privetia.app.model.InviteData
import com.privetia.app.model.ShareInfoBean
import com.privetia.app.router.Router
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.config.HELP_URL
import com.privetia.app.utils.config.POINTS_MALL_URL
import com.privetia.app.viewmodel.UserViewModel

public class ShareDetailActivity : BaseVMActivity<UserViewModel, ActShareDetailBinding>() {

    /**
     * Lateinit and assigned only in initData; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var inviteAdapter: InvitedAdapter// 对应的适配器
    /**
     * The adapter is built on this same list object, so the observer changes it in place and then
     * calls notifyDataSetChanged to redraw the rows.
     */
    private val inviteList = mutableListOf<InviteData>()// 邀请数据集合
    private var inviteTotal = 0
    /**
     * One-based page of the invite list: loadMore raises it before requesting, refresh and login
     * reset it to 1, and a failed later page lowers it again.
     */
    private var page = 1
    /**
     * Compared with the returned row count to detect the last page. Every request passes a literal
     * 10, so end detection holds only while this stays 10.
     */
    private var pageSize = 10

    companion object {
        fun startActivity(context: Context?) {
            val intent = Intent(context, ShareDetailActivity::class.java)
            context?.startActivity(intent)
        }
    }

    /**
     * Opens the login sheet, and calls onResume() directly when the sheet is dismissed so the
     * resume work runs again.
     */
    private fun showLoginDialog() {
        val fragment =
            LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
        fragment.setOnDismissListener { onResume() }
        fragment.show(supportFragmentManager, "mineFrgment2")
    }

    /**
     * Hides the base title bar and makes the status bar transparent, so the layout's own toolbar
     * draws beneath it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRootView.hideTitleBar()
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
    }

    // 淡入动画效果
    private fun fadeIn(view: View) {
        view.visibility = View.VISIBLE
        // The visibility is set before animating so the fade can be seen. Clearing the listener
        // stops a listener left by fadeOut on this view's animator from setting GONE when the
        // fade-in ends.
        view.animate().alpha(1f).setDuration(150).setListener(null)
    }

    // 淡出动画效果
    private fun fadeOut(view: View) {
        // The view stays laid out during the 150 ms fade and is set to GONE only when the
        // animation ends.
        view.animate().alpha(0f).setDuration(150).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
            }
        })
    }

    override fun getRootLayout(): View {
        // Assigns mBinding, which every later binding access depends on.
        mBinding = ActShareDetailBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun createObserver() {
        super.createObserver()
        // Example: page 1 returns 10 rows, so the list is cleared, filled and marked
        // loadMoreComplete, which lets auto-load fire. Page 2 then returns 4 rows, which are
        // appended for 14 in all, and loadMoreEnd stops further loading.
        mViewModel.userInviteResult.observe(this) { data ->
            if (data != null) {
                inviteTotal = data.total
                // Shows the server total, not the number of rows loaded so far.
                mBinding.tvInviteCount.text = "共邀请${data.total}人"
                val hasList = data.list.isNotEmpty()
                if (hasList) {
                    mBinding.emptyCl.visibility = View.GONE
                    mBinding.recyclerView.visibility = View.VISIBLE
                    // Page 1 means a first load or refresh, so the old rows are dropped to avoid
                    // showing them twice.
                    if (page == 1) {
                        inviteList.clear()
                    }
                    inviteList.addAll(data.list)
                    inviteAdapter.notifyDataSetChanged()
                    // 根据当前页请求数据量与请求量对比，判断是否已加载完所有数据，以决定是否结束加载状态
                    if (data.list.size == pageSize) { // 请求量为10，返回数据10条
                        inviteAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        inviteAdapter.loadMoreModule.loadMoreEnd()
                    }
                    // 加载完毕
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                } else {
                    // 只有当前页为第一页，且返回数据条目数也为0时，才显示空视图
                    if (page == 1 && data.list.isEmpty()) {
                        mBinding.recyclerView.visibility = View.GONE
                        mBinding.emptyCl.visibility = View.VISIBLE
                    }
                    // 结束刷新与加载状态
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                    // 没有更多数据
                    inviteAdapter.loadMoreModule.loadMoreEnd()
                }
            } else {
                // A null result shows the empty view only when no rows are loaded yet.
                if (inviteList.isEmpty()) {
                    mBinding.emptyCl.visibility = View.VISIBLE
                    mBinding.recyclerView.visibility = View.GONE
                }
                // A failed later page steps page back, so the next scroll asks for the same page
                // again. For example, page 3 fails, page becomes 2, and the next loadMore requests
                // 3.
                if (page > 1) {
                    page--
                    inviteAdapter.loadMoreModule.loadMoreFail()
                }
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMore()
            }
        }
        mViewModel.shareInfoResult.observe(this) {
            // The refresh listener also requests share info, so this result is what ends the
            // pull-to-refresh spinner.
            mBinding.refreshLayout.finishRefresh()
        }
        mViewModel.shareInfoResult2.observe(this) {
            // A non-null result has its content copied to the clipboard. A null result shows only
            // a failure toast.
            val toast: String = if (it != null) {
                val cmbManager: ClipboardManager =
                    this.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                cmbManager.text = it.content
                "已复制分享链接"
            } else {
                "获取分享链接失败"
            }
            showToast(toast)
        }

        mViewModel.noticeListResult.observe(this) {
            // With a null or empty list, llNotice keeps whatever visibility it already has.
            if (!it.isNullOrEmpty()) {
                mBinding.llNotice.visibility = View.VISIBLE
                mBinding.tvNotice.startWithList(it)
            }
        }
        mViewModel.userInfoData.observe(this) { data ->
            if (data != null) {
                // Score text comes from the cached user bean, not from the emitted data.
                updateScoreViews()
            }
        }
        // On login, page resets to 1 and both user info and the invite list are reloaded. On
        // logout, the score area and the list are hidden, but the rows in inviteList are left as
        // they are.
        App.eventViewModelInstance.loginChange.observe(this) {
            // 监听登录态变化
            if (MMKVUtil.isLogin()) {
                // 已登录
                mViewModel.requestUserInfoData(false)
                // 请求已邀请用户列表数据
                page = 1
                mViewModel.requestInviteList(page, 10)
                mBinding.llScoreArea.visibility = View.VISIBLE
                mBinding.llLoginArea.visibility = View.GONE
            } else {
                mBinding.llScoreArea.visibility = View.GONE
                mBinding.llLoginArea.visibility = View.VISIBLE
                mBinding.recyclerView.visibility = View.GONE
            }
        }
        App.eventViewModelInstance.refreshUserIntegralGoodsInfo.observe(this) {
            if (it) {
                updateScoreViews()
            }
        }
        App.eventViewModelInstance.refreshUser.observe(this) {
            if (it) {
                updateScoreViews()
            }
        }
    }

    /**
     * The adapter must exist before setupLoadMore and setView use it. Share info and notices are
     * requested for everyone, while user info and the invite list are requested only when logged
     * in.
     */
    override fun initData() {
        super.initData()
        // 适配器初始化 传入列表数据
        inviteAdapter = InvitedAdapter(inviteList)
        setupLoadMore()
        mViewModel.requestShareInfoData(0)
        mViewModel.requestInviteNotice()
        if (MMKVUtil.isLogin()) {
            // 已登录
            mViewModel.requestUserInfoData(false)
            // 请求已邀请用户列表数据
            mViewModel.requestInviteList(page, 10)
            mBinding.llScoreArea.visibility = View.VISIBLE
            mBinding.llLoginArea.visibility = View.GONE
        } else {
            mBinding.llScoreArea.visibility = View.GONE
            mBinding.llLoginArea.visibility = View.VISIBLE
            mBinding.recyclerView.visibility = View.GONE
        }
    }

    /**
     * 设置加载更多功能
     * */
    private fun setupLoadMore() {
        // Fires at the list end only while the module is in its complete state, which the observer
        // sets only after a full page.
        inviteAdapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
        // 开启自动加载功能，下拉到底部自动加载
        inviteAdapter.loadMoreModule.isAutoLoadMore = true
        // 数据不满一屏时不自动加载更多
        inviteAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    /**
     * page is raised before the request goes out; the observer undoes this if the result is null.
     */
    fun loadMore() {
        page++
        mViewModel.requestInviteList(page, 10)
    }

    /**
     * The notice flipper runs only between onStart and onStop, so it stops while the screen is not
     * visible.
     */
    override fun onStart() {
        super.onStart()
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

    @RequiresApi(Build.VERSION_CODES.M)
    override fun setListener() {
        super.setListener()
        // With an empty HELP_URL the help center opens without any login check. Otherwise a
        // logged-out user gets the login sheet instead.
        mBinding.tvRulesCollapsed.setOnClickListener {
            if (TextUtils.isEmpty(HELP_URL)) {
                Router.openToHelpCenter(this, "invite", "帮助中心", true)
            } else {
                if (MMKVUtil.isLogin()) {
                    Router.openToHelpCenter(this, "invite", "帮助中心", true)
                } else {
                    showLoginDialog()
                }
            }
        }
        mBinding.tvRulesNormal.setOnClickListener {
            Router.openToHelpCenter(this, "", "", true, true)
        }
        mBinding.imgBack.setOnClickListener {
            finish()
        }
        mBinding.llScoreArea.setOnClickListener {
            AccountFlowActivity.startActivity(this)
        }
        mBinding.llInvitedDetail.setOnClickListener {
            InvitedDetailActivity.startActivity(this)
        }
        mBinding.llLoginArea.setOnClickListener {
            val fragment =
                LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
            // Runs however the sheet closes, so it acts only if login actually succeeded. It
            // reloads whatever page the field holds, without resetting it to 1.
            fragment.setOnDismissListener {
                if (MMKVUtil.isLogin()) {
                    updateScoreViews()
                    // 请求已邀请用户列表数据
                    mViewModel.requestInviteList(page, 10)
                    mBinding.llScoreArea.visibility = View.VISIBLE
                    mBinding.llLoginArea.visibility = View.GONE
                }
            }
            fragment.show(supportFragmentManager, "mineFrgment2")
        }
        mBinding.tvExchange.setOnClickListener {
            val url = POINTS_MALL_URL
            // An empty POINTS_MALL_URL only shows a toast. Otherwise the mall opens only for a
            // logged-in user, and anyone else gets the login sheet.
            if (TextUtils.isEmpty(url)) {
                showToast("请设置h5链接")
            } else {
                if (MMKVUtil.isLogin()) {
                    Router.openIntegralGoodsWeb(this, "积分商城", url, isIntegral = true)
                } else {
                    showLoginDialog()
                }
            }
        }
        mBinding.refreshLayout.setOnRefreshListener {
            mViewModel.requestUserInfoData(false)
            mViewModel.requestShareInfoData(0)
            // page is reset to 1 so the observer replaces the rows instead of appending to them.
            page = 1
            mViewModel.requestInviteList(1, 10)
        }
        mBinding.tvCopyUrl.setOnClickListener {
            try {
                // Reads cached share info as JSON and parses it with Gson. A blank cache does
                // nothing, and any exception is swallowed, so no toast appears.
                val url = CacheUtil.getShareInfo()
                if (!url.isNullOrBlank()) {
                    val shareInfo = Gson().fromJson<ShareInfoBean>(url, object : TypeToken<ShareInfoBean>() {}.type)
                    val cmbManager: ClipboardManager =
                        this.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    cmbManager.text = shareInfo.content
                    showToast("已复制分享链接")
                }
            } catch (_: Exception) {

            }
        }
        mBinding.btCopyUrl.setOnClickListener {
            try {
                // Same cached-JSON copy as tvCopyUrl, so both buttons behave the same.
                val url = CacheUtil.getShareInfo()
                if (!url.isNullOrBlank()) {
                    val shareInfo = Gson().fromJson<ShareInfoBean>(url, object : TypeToken<ShareInfoBean>() {}.type)
                    val cmbManager: ClipboardManager =
                        this.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    cmbManager.text = shareInfo.content
                    showToast("已复制分享链接")
                }
            } catch (_: Exception) {

            }
        }
        // 设置列表滚动监听回调
        mBinding.scrollerLayout.setOnVerticalScrollChangeListener { view, scrollY, oldScrollY, scrollState ->
            if (scrollY > 10) {
                // Past 10 px of scroll the title fades in over a black toolbar. At 10 px or less
                // it fades out and the toolbar turns transparent.
                setTitleVisible(false, mBinding.title)
                mBinding.toolbar.setBackgroundColor(Color.BLACK)
            } else {
                setTitleVisible(true, mBinding.title)
                mBinding.toolbar.setBackgroundColor(Color.TRANSPARENT)
            }
            // Any scroll swaps the rules entry to tvRulesNormal, and nothing in this class shows
            // tvRulesCollapsed again.
            mBinding.tvRulesNormal.visibility = View.VISIBLE
            mBinding.tvRulesCollapsed.visibility = View.GONE
        }
    }

    /**
     * The flag is inverted: true fades the view out and false fades it in.
     */
    private fun setTitleVisible(value: Boolean, itemView: View) {
        if (value) {
            fadeOut(itemView)
        } else {
            // 显示
            fadeIn(itemView)
        }
    }

    /**
     * 更新积分和邀请信息
     * */
    private fun updateScoreViews() {
        val userBean = CacheUtil.getUserBean()
        // With no cached user, the score and invite text keep their previous values.
        if (userBean != null) {
            mBinding.scoreDetails.text = userBean.integral.toString()
            mBinding.inviteCount.text = userBean.invite_user_num.toString()
        }
    }

    /**
     * 页面初始化
     * */
    override fun setView() {
        super.setView()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Attaches inviteAdapter, so this must run after initData assigns it.
        mBinding.recyclerView.adapter = inviteAdapter
        // 加载通知背景图
        GlideUtil.loadOval(this, mBinding.ivNoticeBg, R.drawable.bg_invite_notice, 8)


    }


}

/**
 * When the animation ends, hides the view but keeps its layout space, using INVISIBLE rather than
 * GONE.
 */
private class ShareDetailActivityFadeOut1(private val view: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.INVISIBLE
    }
}

/**
 * Subclassing TypeToken captures ShareInfoBean as a type that Gson can deserialize into.
 */
private class ShareDetailActivitySetListener10ShareData1 : TypeToken<ShareInfoBean>()

/**
 * Another TypeToken subclass, which captures the same ShareInfoBean type for Gson.
 */
private class ShareDetailActivitySetListener9ShareData1 : TypeToken<ShareInfoBean>()
