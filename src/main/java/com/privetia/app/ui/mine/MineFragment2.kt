/*
 * A profile page fragment shows avatar, nickname, UID, points, level badge, inviter, a recently
 * watched row, a favourites row, a pending-download badge and an ad image, and sends taps to other
 * screens or to a login sheet when nobody is logged in. Data arrives through LiveData observers
 * set in createObserver, while onResume either resets the page to guest state or fires the
 * user-info, favourites and history requests and paints cached user data at once. A view-model
 * playback flow starts in onViewCreated, stops in onPause and restarts in onResume only once it
 * has first been started.
 */
package com.privetia.app.ui.mine

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.OptIn
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.DeviceUtil
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.image.GlideUtil
import com.sylatro.library.util.showToast
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.FgMineNewBinding
import com.privetia.app.ext.fadeIn
import com.privetia.app.ext.fadeOut
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.model.AdsBean
import com.privetia.app.model.ColllectItemBean
import com.privetia.app.model.HomeRecemdItemBean
import com.privetia.app.model.HomeRecomdBean
import com.privetia.app.model.UserInfoBean
import com.privetia.app.router.Router
import com.privetia.app.ui.exodownload.ExoDownListActivity
import com.privetia.app.ui.integralgoods.customerServiceUrl
import com.privetia.app.ui.newlogin.InvitationActivity
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.point.InvitePointDetailActivity
import com.privetia.app.ui.share.ShareDetailNewActivity
import com.privetia.app.ui.vodownload.VideoTaskItem2
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.RootUtils
import com.privetia.app.utils.config.HELP_URL
import com.privetia.app.utils.config.IS_TESTING
import com.privetia.app.utils.config.POINTS_MALL_URL
import com.privetia.app.videolist.DensityUtils
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.MineViewModel
import com.tbruyelle.rxpermissions3.RxPermissions
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MineFragment2 : BaseFragment<MineViewModel, FgMineNewBinding>() {
    private var adsList: MutableList<AdsBean> = mutableListOf()
    private lateinit var userInfoBean: UserInfoBean
    private var collectList: MutableList<ColllectItemBean> = mutableListOf()
    private var downloadTasks = mutableListOf<VideoTaskItem2>()
    /**
     * Set by startPlaybackFlow; onResume restarts the flow only when this is true, so below
     * Android 11 nothing restarts until storage permission has been granted once.
     */
    private var flowStarted = false

    /**
     * Opens the login/signup bottom sheet. On dismiss it raises the app-wide refreshHistoryLogin
     * flag and calls onResume by hand, so the page switches between guest and logged-in layout as
     * soon as the sheet closes, without waiting for a real lifecycle resume.
     */
    private fun showLoginSheet() {
        val fragment = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
        fragment.setOnDismissListener {
            App.eventViewModelInstance.refreshHistoryLogin.value = true
            onResume()
        }
        fragment.show(childFragmentManager, "mineFrgment2")
    }

    @OptIn(UnstableApi::class)
    private fun startPlaybackFlow() {
        // The flag is set before starting, so every later onResume restarts the flow that onPause
        // stopped.
        flowStarted = true
        mViewModel.startFlow(requireContext())
    }

    /**
     * Scans the recommend sections for the playback-history one; only that layout, only while
     * logged in and only with a non-empty list fills the latest-viewed row. If several sections
     * match, each replaces the adapter and the last one stays. When none match, the row is hidden
     * and the ad margin is recomputed, so a logged-out user always ends with the row gone.
     */
    private fun initWithRecommendData(recommendsData: Array<HomeRecomdBean>) {
        var isHis = false
        recommendsData.forEach { item ->
            if (item.layout == "index_recommend_playback" && MMKVUtil.isLogin()) {
                if (item.list.isNotEmpty()) {
                    isHis = true
                    mBinding.latestviewd.visibility = View.VISIBLE
                    val adapter1 = LatestMovieAdapter(item.list)
                    mBinding.latestviewd.adapter = adapter1
                }
            }
        }
        if (!isHis) {
            updateAdsMargin()
            mBinding.latestviewd.visibility = View.GONE
        }
    }

    /**
     * Sets the ad image top margin to 16dp when logged in and 0 otherwise, converted to pixels for
     * this device; the existing layout params object is modified in place.
     */
    private fun updateAdsMargin() {
        val layoutParams = mBinding.adsImg.layoutParams as LinearLayout.LayoutParams
        val top = if (MMKVUtil.isLogin()) 16f else 0f
        layoutParams.topMargin = DensityUtils.dip2px(requireContext(), top)
    }

    /**
     * Pushes a user record into the header views and caches avatar, nickname and uid in MMKV;
     * called from the user-info observer, the points refresh observer and onResume with cached
     * data.
     */
    private fun bindUserInfo(userInfoBean: UserInfoBean) {
        // A non-blank own avatar wins; otherwise each linked social account with a face image is
        // applied in turn (qq, then wx, then sina), so with several linked the last one is both
        // shown and stored.
        if (!userInfoBean.avatar.isNullOrBlank()) {
            MMKVUtil.setAvatar(userInfoBean.avatar)
            GlideUtil.loadAvatarOval(activity, mBinding.headImg, userInfoBean.avatar, 360)
        } else {
            userInfoBean.social_accounts?.qq?.auth_details?.faceimg?.let { faceimg ->
                MMKVUtil.setAvatar(faceimg)
                GlideUtil.loadAvatarOval(activity, mBinding.headImg, faceimg, 360)
            }
            userInfoBean.social_accounts?.wx?.auth_details?.faceimg?.let { faceimg ->
                MMKVUtil.setAvatar(faceimg)
                GlideUtil.loadAvatarOval(activity, mBinding.headImg, faceimg, 360)
            }
            userInfoBean.social_accounts?.sina?.auth_details?.faceimg?.let { faceimg ->
                MMKVUtil.setAvatar(faceimg)
                GlideUtil.loadAvatarOval(activity, mBinding.headImg, faceimg, 360)
            }
        }

        // Only a non-blank nickname is cached; the username fallback is shown but not stored.
        if (!userInfoBean.nickname.isNullOrBlank()) {
            MMKVUtil.setNickname(userInfoBean.nickname)
            mBinding.nickNameTv.text = userInfoBean.nickname
        } else {
            mBinding.nickNameTv.text = userInfoBean.username
        }
        // The uid is stored as text and shown in brackets, e.g. id 123 appears as "(UID: 123)".
        MMKVUtil.setUid(userInfoBean.id.toString())
        mBinding.uidTv.text="(UID: ${userInfoBean.id})"
        mBinding.uidTv.visibility=View.VISIBLE

        //设置积分
        mBinding.scoreDetails.text = userInfoBean.integral.toString()

        // The level string is passed to Glide as an image source; an empty string hides the badge.
        if (userInfoBean.level.length > 0) {
            activity?.let { Glide.with(it).load(userInfoBean.level).into(mBinding.ivTitleLevel) }
            LogUtil.d("user level >>>>> ${userInfoBean.level}")
            mBinding.ivTitleLevel.visibility = View.VISIBLE
        } else {
            mBinding.ivTitleLevel.visibility = View.GONE
        }

        // An inviter_id of 0 is treated as no inviter yet: the field shows an invite-code prompt
        // in gold, otherwise the inviter's id in grey. The referral click handler uses the same
        // test.
        if (userInfoBean.inviter_id == 0) {
            mBinding.referalCodeTv.text = "输入邀请码得积分"
            mBinding.referalCodeTv.setTextColor(Color.parseColor("#D1B889"))
        } else {
            mBinding.referalCodeTv.text = "${userInfoBean.inviter_id}"
            mBinding.referalCodeTv.setTextColor(Color.parseColor("#888888"))
        }

        // Recomputed here because a user is now available, which moves the ad down by 16dp.
        updateAdsMargin()
    }

    /**
     * Created lazily on first access and bound to the main looper.
     */
    private val weakHandler by lazy { WeakReferenceHandler(this) }

    /**
     * Main-thread handler that keeps only a weak reference to the fragment, so delayed messages
     * queued on it do not keep a destroyed fragment in memory.
     */
    class WeakReferenceHandler(obj: MineFragment2) :
        Handler(Looper.getMainLooper()) {
        private val ref: WeakReference<MineFragment2> =
            WeakReference<MineFragment2>(obj)

        /**
         * Every message first checks that the fragment is still reachable and is dropped
         * otherwise.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (ref.get() == null) {
                return
            }
            // Message 1000 is a poll: it reschedules itself every 5 seconds before checking, so it
            // keeps running whatever the outcome. Any other what value ends the process.
            when (msg.what) {
                1000 -> {
                    sendEmptyMessageDelayed(1000, 5000L)
                    //检测root权限
                    if (RootUtils.hasRootPrivilege() && NetworkUtil.isNetworkAvailable(ref.get()?.context)) {
                        // 未显示广告时退出
                        val isShowing = ref.get()?.mBinding?.adsImg?.visibility == View.VISIBLE
                        // The exit path is taken only when the ad image is not visible and ad data
                        // with a non-empty image exists; then a toast is shown and message 1001 is
                        // queued to exit after 3 seconds. Since polling continues meanwhile, the
                        // toast can repeat after 5 seconds.
                        if (!isShowing) {
                            if (AppConfigModel.isAdvertInitSuccess() && AppConfigModel.advertData.user_index?.data?.image?.isNotEmpty() == true) {
                                showToast("检测到您当前运行环境不安全，已为您退出程序")
                                sendEmptyMessageDelayed(1001, 3000L)
                            }
                        }
                    }
                }

                else -> {
                    //退出程序
                    System.exit(0)
                }
            }
        }
    }

    companion object {
        /**
         * Returns a plain instance with no arguments bundle.
         */
        fun newInstance() = MineFragment2()
    }

    /**
     * Requests read access to external storage through RxPermissions; the returned subscription is
     * not kept, hence the CheckResult suppression. Only a grant starts the playback flow; a denial
     * leaves flowStarted false, so onResume does not start it either.
     */
    @SuppressLint("CheckResult")
    private fun requestStoragePermission() {
        val disposable =
            RxPermissions(requireActivity()).request("android.permission.READ_EXTERNAL_STORAGE")
        disposable.subscribe { grant ->
            if (grant) {
                startPlaybackFlow()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @OptIn(UnstableApi::class)
    override fun createObserver() {
        super.createObserver()
        // Pending-download badge: counts downloads that are neither completed nor being removed,
        // e.g. states completed, downloading, queued, removing give 2, shown as "2"; a count of 0
        // hides the badge.
        mViewModel.downloads.observe(viewLifecycleOwner) { value ->
            if (value != null) {
                val undownloadedCount =
                    value.count { it.state != Download.STATE_COMPLETED && it.state != Download.STATE_REMOVING }
                mBinding.downloadCount.visibility =
                    if (undownloadedCount > 0) View.VISIBLE else View.GONE
                mBinding.downloadCount.text = "$undownloadedCount"
            }
        }

        // Keeps the latest user record for the referral click handler and repaints the header; a
        // null value is ignored.
        mViewModel.userInfoData.observe(viewLifecycleOwner) { it ->
            it?.let { userInfoBean ->
                this.userInfoBean = userInfoBean
                bindUserInfo(this.userInfoBean)
            }
        }

        // Treated as a one-shot flag: after a true value is handled it is reset to false, which
        // fires this observer again with false and does nothing. The row is rebuilt only when
        // recommend data has finished initialising.
        App.eventViewModelInstance.recommendDataChanged.observe(viewLifecycleOwner) {
            LogUtil.d("recommend>>> $it")
            if (it) {
                if (AppConfigModel.isRecommenInitSuccess()) {
                    LogUtil.d("recommend success>>> $it")
                    initWithRecommendData(AppConfigModel.recommendData)
                }
                App.eventViewModelInstance.recommendDataChanged.value = false
            }
        }
        // Unlike the recommend flag, this one is not reset here, so every true value rebuilds the
        // latest-viewed row.
        App.eventViewModelInstance.historyDataChanged.observe(viewLifecycleOwner) {
            LogUtil.d("historyData>>> $it")
            if (it) {
                if (AppConfigModel.isRecommenInitSuccess()) {
                    initWithRecommendData(AppConfigModel.recommendData)
                }
            }
        }
        //用户积分、等级信息
        App.eventViewModelInstance.refreshUserIntegralGoodsInfo.observe(viewLifecycleOwner) {
            // Refreshes the header from the cached user record when the points and level flag is
            // raised; with no cached record nothing changes.
            if (it) {
                CacheUtil.getUserBean()?.let { userInfoBean ->
                    this.userInfoBean = userInfoBean
                    bindUserInfo(this.userInfoBean)
                }
            }
        }
        // The favourites row appears only when the server reports at least one item; each emission
        // copies the list into collectList and builds a fresh adapter over it. onResume asks for
        // page 1 with 10 items.
        mViewModel.collectData.observe(viewLifecycleOwner, {
            if (it != null && it.total >= 1) {
                mBinding.collectionRv.visibility = View.VISIBLE
                collectList.clear()
                collectList.addAll(it.list)
                val adapter1 = CollectionAdapter(collectList)
                mBinding.collectionRv.adapter = adapter1
            } else {
                //隐藏收藏View
                mBinding.collectionRv.visibility = View.GONE
            }
        })
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment host adds the returned view itself.
        mBinding = FgMineNewBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        super.initData()
        // Fills the latest-viewed row early when a user is logged in and recommend data is ready;
        // otherwise the observers and onResume do it later.
        if (MMKVUtil.isLogin()) {
            if (AppConfigModel.isRecommenInitSuccess()) {
                initWithRecommendData(AppConfigModel.recommendData)
            }
        }
        // In test builds the chat entry is hidden.
        if (IS_TESTING) {
            mBinding.chatLayout.visibility = View.GONE
        }
    }

    override fun lazyLoadData() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @OptIn(UnstableApi::class)
    override fun onPause() {
        super.onPause()
        // This stops the flow started in onViewCreated. onResume restarts it once it was started.
        mViewModel.stopFlow()

    }

    @SuppressLint("CheckResult")
    @OptIn(UnstableApi::class)
    override fun onResume() {
        // Runs on every lifecycle resume and also by hand when the login sheet closes.
        super.onResume()
        if (flowStarted) startPlaybackFlow()
        // Guest state: everything user-specific is reset to defaults and hidden, including the
        // history and favourites rows, and the invite prompt matches the one bindUserInfo shows
        // for inviter_id 0.
        if (!MMKVUtil.isLogin()) { // 游客看自己页面
            mBinding.headImg.setImageResource(R.drawable.profilepicture_new)
            mBinding.nickNameTv.text = "点击登录"
            mBinding.uidTv.visibility = View.GONE
            mBinding.ivTitleLevel.visibility = View.GONE
            mBinding.scoreDetails.text = "0"
            mBinding.pointArea.visibility = View.GONE
            mBinding.ivProfileRightArrow.visibility = View.GONE
            mBinding.loginArrow.visibility = View.VISIBLE
            //隐藏收藏记录
            mBinding.collectionRv.visibility = View.GONE
            mBinding.latestviewd.visibility = View.GONE
            mBinding.referalCodeTv.text = "输入邀请码得积分"
            mBinding.referalCodeTv.setTextColor(Color.parseColor("#D1B889"))

        } else { // 用户在登陆模式
            // These requests refresh user info, the first favourites page of 10 and play history;
            // results arrive through the observers.
            mViewModel.requestUserInfoData(false)
            mViewModel.requestCollectionList(1, 10, false)
            mViewModel.requestPlayHistory()
            // The row is rebuilt only while hidden, so a visible list is not replaced on every
            // resume.
            if (AppConfigModel.isRecommenInitSuccess() && mBinding.latestviewd.visibility == View.GONE) {
                initWithRecommendData(AppConfigModel.recommendData)
            }
            //如果有缓存的用户信息则直接显示
            CacheUtil.getUserBean()?.let { user ->
                userInfoBean = user
                // Cached user data paints immediately and switches the header to logged-in
                // controls before the network reply; with no cache the header keeps its previous
                // state until the observer runs.
                bindUserInfo(user)
                mBinding.pointArea.visibility = View.VISIBLE
                mBinding.ivProfileRightArrow.visibility = View.VISIBLE
                mBinding.loginArrow.visibility = View.GONE
            }
        }
        if (AppConfigModel.isAppConfigInitSuccess()) {
            val newNoitice = AppConfigModel.appConfig.new_notice.toInt()
            val noiticeNum = MMKVUtil.getInt("notice")
        }

    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // From Android 11 (API 30) the flow starts at once; below that, the storage permission
        // request is posted to run after the view is attached, and the flow starts only on a
        // grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            startPlaybackFlow()
        } else {
            view.post {
                requestStoragePermission()
            }
        }
    }

    override fun onVisible() {
        super.onVisible()
        // isVisible is checked so the status bar is made transparent only while the fragment is
        // actually shown.
        if (isVisible) {
            ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .init()
        }
    }

    override fun setListener() {
        // Wires every tap target. Actions that need an account check login at tap time and open
        // the login sheet otherwise; history, favourites, downloads, notices, chat, about,
        // settings and feedback open without a check.
        super.setListener()
        mBinding.postLL.setOnClickListener {
        }
        mBinding.profileDetail.setOnClickListener {
            if (!(MMKVUtil.isLogin())) {
                showLoginSheet()
            } else {
                MineUserInfoActivity.startActivity(activity)
            }
        }

        mBinding.loginArrow.setOnClickListener {
            if (!(MMKVUtil.isLogin())) {
                showLoginSheet()
            }
        }

        mBinding.shareCl.setOnClickListener {
            if (MMKVUtil.isLogin()) {
                ShareDetailNewActivity.startActivity(mActivity)
            } else {
                showLoginSheet()
            }
        }

        //最新观看
        mBinding.llHistory.setOnClickListener {
            HistoryActivity.startActivity(activity)
        }
        mBinding.llSave.setOnClickListener {
            CollectActivity.startActivity(activity)
        }
        //离线缓存(本地存储)
        mBinding.downloadLl.setOnClickListener {
            ExoDownListActivity.startActivity(activity)
        }
        //积分商城
        mBinding.llPointMall.setOnDebouncedClickListener {
            if (MMKVUtil.isLogin()) {
                Router.openIntegralGoodsWeb(
                    requireContext(), "积分商城", POINTS_MALL_URL,
                    isIntegral = true
                )
            } else {
                showLoginSheet()
            }
        }
        //通知
        mBinding.messageLl.setOnClickListener {
            NoticeActivity.startActivity(activity)
        }
        //在线聊天
        mBinding.chatLayout.setOnClickListener {
            com.privetia.app.ui.chatroom.RoomListActivity.start(requireContext())
        }
        //关于我
        mBinding.clAbout.setOnClickListener {
            AboutMeActivity.startActivity(activity)
        }
        //设置
        mBinding.imgSet.setOnClickListener {
            SettingActivity.startActivity(activity)
        }
        //用户反馈
        mBinding.feedbackLl.setOnClickListener {
            Router.openToHelpCenter(context, "", "", isPost = false, isFeedBack = true)
        }
        //积分充值
        mBinding.pointArea.setOnClickListener {
            if (MMKVUtil.isLogin()) {
                InvitePointDetailActivity.startActivity(mActivity)
            } else {
                showLoginSheet()
            }
        }
        //在线帮助
        if (!TextUtils.isEmpty(HELP_URL)) {
            mBinding.helplayout.setOnClickListener {
                if (MMKVUtil.isLogin()) {
                    Router.openIntegralGoodsWeb(
                        requireContext(), "", customerServiceUrl()
                    )
                } else {
                    showLoginSheet()
                }
            }
        } else {
            mBinding.helplayout.visibility = View.GONE
        }

        //头像点击 进入个人资料页
        mBinding.headImg.setOnClickListener {
            if (MMKVUtil.isLogin()) {
                MineUserInfoActivity.startActivity(activity)
            } else {
                showLoginSheet()
            }
        }
        // A nickname tap does something only for guests, who get the login sheet.
        mBinding.nickNameTv.setOnClickListener {
            if (MMKVUtil.isLogin()) {

            } else {
                showLoginSheet()
            }
        }

        //广告图片设置
        if (AppConfigModel.isAdvertInitSuccess() && !AppConfigModel.advertData.user_index?.data?.image.isNullOrEmpty()) {
            // The ad image is loaded with corner value 4 only when ad config is ready and has a
            // non-empty image; the !! relies on that check. Otherwise the image is hidden, which
            // the root-check poll reads as the ad not showing.
            GlideUtil.loadAdvertOval(
                mActivity,
                mBinding.adsImg,
                AppConfigModel.advertData.user_index?.data?.image!!,
                4
            )
            updateAdsMargin()
        } else {
            mBinding.adsImg.visibility = View.GONE
        }
        //广告图片跳转
        mBinding.adsImg.setOnClickListener {
            if (AppConfigModel.isAdvertInitSuccess()) {
                // The link is opened only if ad data is initialised. A missing url is ignored.
                val url = AppConfigModel.advertData.user_index?.data?.url ?: return@setOnClickListener
                Router.openBrowser(mActivity, url)
            }
        }

        // Explains the level badge in a two-button dialog: one button closes it, the other opens
        // the share page to earn points and then closes it.
        mBinding.ivTitleLevel.setOnClickListener {
            val dialog = AlertDialog.Builder(mActivity, R.style.dialog).create()
            val view = View.inflate(mActivity, R.layout.dialog_confirm, null)
            (view.findViewById<View>(R.id.txtContent) as TextView).text = "获取积分可以提高等级"
            val btnA = view.findViewById<View>(R.id.btnA) as TextView
            btnA.text = "知道了"
            val btnB = view.findViewById<View>(R.id.btnB) as TextView
            btnB.text = "获取积分"

            btnA.setOnClickListener {
                dialog.dismiss()
            }
            btnB.setOnClickListener {
                ShareDetailNewActivity.startActivity(mActivity)
                dialog.dismiss()
            }
            // show() comes before setContentView because AlertDialog installs its own layout when
            // it is first shown, which would replace content set earlier; clearing
            // FLAG_ALT_FOCUSABLE_IM lets the window work with the soft keyboard.
            dialog.show()
            dialog.window?.setContentView(view)
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }

        mBinding.referalLL.setOnClickListener {
            if (MMKVUtil.isLogin()) {
                // userInfoBean is lateinit and set only once user data arrives, so a tap before
                // then returns instead of throwing.
                if (!::userInfoBean.isInitialized) return@setOnClickListener
                if (userInfoBean.inviter_id == 0) {
                    startActivity(InvitationActivity.newIntent(requireContext()))
                } else {
                    // While the alert is visible, taps are ignored so the fade sequence does not
                    // restart.
                    if (mBinding.referalAlertTv.visibility != View.VISIBLE) {
                        showReferalAlert()
                    }
                }
            } else {
                showLoginSheet()
            }


        }
    }

    /**
     * Shows the already-referred notice: it is made visible and faded in, then faded out after 1
     * second. The coroutine runs in the fragment's lifecycleScope, so it is cancelled when the
     * fragment is destroyed.
     */
    private fun showReferalAlert() {
        mBinding.referalAlertTv.visibility = View.VISIBLE
        mBinding.referalAlertTv.fadeIn()
        lifecycleScope.launch {
            // 等待 1 秒
            delay(1000)
            // 淡出
            mBinding.referalAlertTv.fadeOut()
        }
    }

    /**
     * Both launchers are registered as field initialisers because activity-result registration
     * must happen before the fragment is created; each shows the picked uri as a toast and ignores
     * a cancelled pick, which arrives as null.
     */
    private val documentLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            uri?.let {
                showToast(it.toString())
            }
        }

    private val documentTreeLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
            uri?.let {
                showToast(it.toString())
            }
        }


    //最新观看
    private inner class LatestMovieAdapter(datas: List<HomeRecemdItemBean>) :
        RecyclerView.Adapter<LastestViewHolder>() {
        /**
         * Holds the list given at construction; a refresh builds a new adapter instead of changing
         * this list.
         */
        var historyDatas: List<HomeRecemdItemBean> = datas

        /**
         * Fills one history card: the watched position is formatted by DeviceUtil and progress is
         * a whole percent, e.g. current_time 30 and duration 120 give 30/120*100 = 25. Float
         * division keeps fractions until the final toInt truncates.
         */
        override fun onBindViewHolder(holder: LastestViewHolder, position:  Int) {
            val bean = historyDatas.get(position)
            holder.dynamicTv.text = bean.movie_dynamic
            holder.titleTv.text = bean.movie_name
            holder.esptimeTv.text = bean.episode_name
            holder.watchTimeTv.text = DeviceUtil.getSeconds(bean.current_time)
            val progress_percent: Int = (bean.current_time.toFloat()/bean.duration*100).toInt()
            LogUtil.d("progress_percent>>> ${bean.current_time} ${bean.duration} $progress_percent")
            holder.progressHistory.progress = progress_percent

            // A blank cover falls back to the default drawable with the same corner value.
            if (bean.movie_cover.isNullOrBlank()) {
                GlideUtil.loadOval(
                    context,
                    holder.image,
                    R.drawable.ic_default_big,
                    4
                )
            } else {
                GlideUtil.loadOval(context, holder.image, bean.movie_cover, 4)
            }
            //跳转到影片页面
            holder.image.setOnClickListener {

                // Without network the tap shows a toast and stops; otherwise the movie page gets
                // the movie id, the episode id and the watched position as playProgress.
                if (!NetworkUtil.isNetworkAvailable(it.context)) {
                    showToast("当前无网络，请检查网络后再试")
                    return@setOnClickListener
                }
                val pageMap = mutableMapOf<String, String>()
                pageMap["id"] = bean.movie_id
                pageMap["episode_id"] = bean.episode_id.toString()
                pageMap["playProgress"] = bean.current_time.toString()
                Router.gotoMoviePage(
                    context,
                    pageMap
                )

            }
        }

        override fun getItemCount(): Int {
            return historyDatas.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LastestViewHolder {
            return LastestViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_latest_video_mine, parent, false)
            )
        }
    }


    //最新观看视图
    private inner class LastestViewHolder : RecyclerView.ViewHolder {
        /**
         * Views are looked up once in the constructor and reused across binds.
         */
        var image: ImageView
        var dynamicTv: TextView
        var esptimeTv: TextView
        var watchTimeTv: TextView
        var titleTv: TextView
        var progressHistory: ProgressBar
        var item: RelativeLayout

        constructor(itemView: View) : super(itemView) {
            image = itemView.findViewById(R.id.video_img)
            dynamicTv = itemView.findViewById(R.id.video_dynamic)
            esptimeTv = itemView.findViewById(R.id.esptime)
            watchTimeTv = itemView.findViewById(R.id.watchtime)
            titleTv = itemView.findViewById(R.id.video_title)
            progressHistory = itemView.findViewById(R.id.progressHistory)
            item = itemView.findViewById(R.id.item)
        }
    }

    //收藏

    private inner class CollectionAdapter(datas: List<ColllectItemBean>) :
        RecyclerView.Adapter<CollectViewHolder>() {
        /**
         * Favourites adapter, also over a fixed list and rebuilt for each emission of collectData.
         */
        var collectDatas: List<ColllectItemBean> = datas

        override fun onBindViewHolder(holder: CollectViewHolder, position: Int) {
            val bean = collectDatas.get(position)
            holder.titleTv.text = bean.movie_name
            // The dynamic text is cut only for items with a label, and the cut is written back
            // into the bean: "abcdefgh" becomes "abcde..." (8 chars), and a later bind cuts that
            // to "abcde..." again, so repeated binds keep the same text.
            if (bean.label.isNullOrBlank()) {
                holder.labelTv.visibility = View.GONE
            } else {
                holder.labelTv.text = bean.label
                holder.labelTv.visibility = View.VISIBLE
                if (bean.movie_dynamic.length > 5) {

                    val text = bean.movie_dynamic.substring(0, 5)

                    bean.movie_dynamic = "$text..."
                }
            }
            holder.dynamicTv.text = bean.movie_dynamic
            if (bean.movie_cover.isNullOrBlank()) {
                GlideUtil.loadOval(
                    context,
                    holder.image,
                    R.drawable.ic_default_big,
                    4
                )
            } else {
                GlideUtil.loadOval(context, holder.image, bean.movie_cover, 4)
            }
            //跳转到影片页面
            holder.image.setOnClickListener {
                // Offline taps show a toast; otherwise only the movie id is passed, so the movie
                // page opens with no episode or position.
                if (!NetworkUtil.isNetworkAvailable(it.context)) {
                    showToast("当前无网络，请检查网络后再试")
                    return@setOnClickListener
                }


                val pageMap = mutableMapOf<String, String>()
                pageMap["id"] = bean.movie_id
                Router.gotoMoviePage(
                    context, pageMap
                )

            }
        }

        override fun getItemCount(): Int {
            return collectDatas.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectViewHolder {
            return CollectViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_collect_mine, parent, false)
            )
        }
    }

    /**
     * Holder for a favourites card; its views are resolved once per holder and reused across
     * binds.
     */
    private inner class CollectViewHolder : RecyclerView.ViewHolder {
        var image: ImageView
        var dynamicTv: TextView
        var titleTv: TextView
        var typeTv: TextView
        var labelTv: TextView
        var item: RelativeLayout

        constructor(itemView: View) : super(itemView) {
            image = itemView.findViewById(R.id.iconImg)
            dynamicTv = itemView.findViewById(R.id.dynamicTv)
            titleTv = itemView.findViewById(R.id.titleTv)
            typeTv = itemView.findViewById(R.id.typeTv)
            labelTv = itemView.findViewById(R.id.labeTv)
            item = itemView.findViewById(R.id.item)
        }
    }

}
