/*
 * Builds the home recommendation screen from an array of sections tagged by layout: a carousel
 * banner, a watch-history row, grids of movies and advert images, all rebuilt inside newhomeparent
 * by initWithRecommendData. Data comes from the view model's mRecommendData, or from
 * AppConfigModel's cached recommendData when the view is set up; a null result starts a
 * server-time request whose success observer asks for the recommendations again. Every rebuild
 * also runs the announcement step, which either raises the shared showAnnounceDialog flag or
 * starts the one-time soft-update check, and that flag pauses or resumes the banner. On rooted
 * devices with network access a handler polls every five seconds and may end the process.
 */
package com.privetia.app.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.ext.appContext
import com.sylatro.library.util.Constants
import com.sylatro.library.util.DeviceUtil
import com.sylatro.library.util.GsonUtil
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.adapter.BannerImageAdapter
import com.privetia.app.adapter.RecommdCarouselAdapter
import com.privetia.app.common.GridSpaceItemDecoration
import com.privetia.app.common.dialog.AnnounceDialog
import com.privetia.app.databinding.FragmentRecommend2Binding
import com.privetia.app.model.AdvertBean
import com.privetia.app.model.HomeRecemdItemBean
import com.privetia.app.model.HomeRecomdBean
import com.privetia.app.router.Router
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.getColor
import com.privetia.app.utils.RootUtils
import com.privetia.app.utils.UIUtil
import com.privetia.app.utils.update.SoftCheckUpdateUtil
import com.privetia.app.videolist.DensityUtils
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.HomeViewModel
import com.privetia.app.viewmodel.InitialViewModel
import com.privetia.app.widget.ProtectChildUtils
import com.privetia.app.widget.dialog.HomeAdvertDialog
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * Fragment for displaying recommended content with a carousel, adverts, media groups and watch history.
 * Handles banner auto-scroll, root detection, and announcement dialogs.
 */
class Recommend2Fragment : BaseFragment<HomeViewModel, FragmentRecommend2Binding>() {

    /**
     * Built in initData as a dialog the user cannot cancel; no method here shows it.
     */
    private var announceDialog: AnnounceDialog? = null
    /**
     * Reused backing list for the carousel: each carousel section clears and refills it before a
     * new adapter is built over it.
     */
    private var carouselList: MutableList<HomeRecemdItemBean> = ArrayList()
    private val initialViewModel by viewModels<InitialViewModel>()
    /**
     * Lazily created, so the handler exists only once setView or onDestroy first touches it; it
     * holds the fragment only through a weak reference.
     */
    private val weakHandler by lazy { WeakReferenceHandler(this) }
    var mDataList: List<HomeRecemdItemBean> = arrayListOf()
    /**
     * Guards startSoftUpdateCheck so the update check and its callbacks are registered once per
     * fragment instance; onDestroy clears it.
     */
    private var softUpdateChecked = false
    private var recommendList: MutableList<HomeRecemdItemBean> = arrayListOf()
    lateinit var carouselAdapter: RecommdCarouselAdapter
    lateinit var homeTopBannerAdapter: BannerImageAdapter
    var count: Int = 0
    /**
     * Screen width in pixels read from MMKV in getRootLayout; it stays 0 when nothing is stored,
     * which leaves itemWidth and itemHeight at 0 and gives the banner zero size.
     */
    var SCREENWIDTH: Int = 0
    var itemWidth: Int = 0
    var itemHeight: Int = 0
    var isVisible2: Boolean = true
    /**
     * Last result of the scroll test on the banner container; onResume posts it to the view model
     * again.
     */
    var isBannerVisible: Boolean = true
    lateinit var latestRecyclerView: RecyclerView
    /**
     * Set when a rebuild shows a history row; read at the end of initWithRecommendData to hide the
     * row otherwise.
     */
    var haveHistoryData: Boolean = false

    private val softCallback = object : SoftCheckUpdateUtil.SoftUpdateCallBack {
        // Moves on to the announcement step only when the "ischild" key exists in MMKV; otherwise
        // nothing further runs from this callback.
        override fun softIsNew() {
            val ischild = MMKVUtil.isKeyExist("ischild") ?: false
            LogUtil.d("softIsNew")
            if (ischild) {
                onSoftUpdateNotice(AppConfigModel.appConfig.latest_notice_hash)
            }
        }

        // Closing the update prompt always moves on to the announcement step with the latest
        // notice hash flag.
        override fun softUpdateClose() {
            onSoftUpdateNotice(AppConfigModel.appConfig.latest_notice_hash)
        }
    }

    /**
     * The child-protection update callback leads to the same announcement step.
     */
    private val softUpdateCallBack = ProtectChildUtils.SoftUpdateCallBack { onSoftUpdateNotice(AppConfigModel.appConfig.latest_notice_hash) }

    companion object {
        fun newInstance(): Recommend2Fragment {
            return Recommend2Fragment()
        }
    }

    /**
     * Also derives the grid cell size from the stored screen width, so it must run before any
     * MAdapter binds items.
     */
    override fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentRecommend2Binding.inflate(inflater, container, false)
        getStatusBarHeightInPixels(requireContext())
        val width = MMKVUtil.getInt(Constants.KEY_SCREENWIDTH)
        if (width != null) {
            SCREENWIDTH = width
            // Three cells share the width left after 48 dp of spacing; for 1080 px at density 3
            // this is (1080 - 144) / 3 = 312 px.
            itemWidth = (SCREENWIDTH - UIUtil.dpToPx(
                    appContext,
                    48
                )) / 3
            // Height keeps a 103:144 poster ratio with integer division: 312 * 144 / 103 = 436 px.
            itemHeight = itemWidth * 144 / 103
        }
        return mBinding.root
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun getStatusBarHeightInPixels(context: Context): Int {
        var result = 0
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    override fun initData() {
        super.initData()

        announceDialog = AnnounceDialog().apply {
            isCancelable = false
        }
    }

    override fun createObserver() {
        // Pairs with the null branch of the mRecommendData observer below: a server-time result
        // leads to a fresh recommendation request.
        initialViewModel.serverTimeResult.observe(viewLifecycleOwner) {
            //首次进入时初始化时间校验成功后请求
            mViewModel.requestRecommend(false) { true }
        }

        // False means no announcement is showing, so the soft-update check may start;
        // onSoftUpdateNotice sets the flag true.
        App.eventViewModelInstance.showAnnounceDialog.observe(viewLifecycleOwner) { aBoolean: Boolean ->
            if (!aBoolean) {
                startSoftUpdateCheck()
            }
        }
        // A second observer on the same flag; both run on each change, so a false value both
        // starts the update check and restarts banner scrolling.
        App.eventViewModelInstance.showAnnounceDialog.observe(viewLifecycleOwner) {
            if (it) {
                mBinding.bigimgsPager.stop()  // stop auto-scroll if announce showing
            } else {
                mBinding.bigimgsPager.start() // auto-scroll if announce not show
            }
        }

        // Observed with the fragment itself as lifecycle owner. Non-null data is trimmed by
        // checkForAdHide before the rebuild and the change is broadcast through
        // recommendDataChanged; both branches stop the refresh spinner.
        mViewModel.mRecommendData.observe(this) { recommendsData: Array<HomeRecomdBean>? ->
            if (recommendsData != null) {
                initWithRecommendData(checkForAdHide(recommendsData))
                App.eventViewModelInstance.recommendDataChanged.value = true
                mBinding.refreshLayout.isRefreshing = false
            } else {
                //否则走刷新时间戳流程，校验成功后重新请求
                initialViewModel.requestServerTime { true }
                mBinding.refreshLayout.isRefreshing = false
            }
        }

        // Any change of login state, in either direction, requests the recommendations again,
        // which leads back to a full rebuild.
        App.eventViewModelInstance.loginChange.observe(this, object : Observer<Boolean> {
            override fun onChanged(aBoolean: Boolean) {
                //登录状态变化后要刷新接口
                mViewModel.requestRecommend(false)
            }
        })

        // Updates only the history row, and when no history row is showing moves one advert to the
        // top, without a full rebuild; it scans the cached AppConfigModel data, which
        // checkForAdHide does not trim.
        App.eventViewModelInstance.historyDataChanged.observe(this) {
            if (it) {
                if (AppConfigModel.isRecommenInitSuccess()) {
                    Log.d("TAG_HIDE", "..........s")
                    var haveHistory = false
                    for (recomd in AppConfigModel.recommendData) {
                        // The same three conditions as in initWithRecommendData: playback layout,
                        // logged in, and a non-empty list.
                        if (recomd.layout == "index_recommend_playback" && MMKVUtil.isLogin() && recomd.list.size > 0) {
                            latestRecyclerView.adapter = LatestMovieAdapter(recomd.list)
                            mBinding.viewhistorypart.requestLayout()
                            mBinding.morehistory.setOnClickListener(object : OnClickListener {
                                override fun onClick(view: View?) {
                                    onHistoryMoreClick(recomd2Frag = this@Recommend2Fragment, view = view)
                                }
                            })
                            haveHistory = true
                        } else if (recomd.layout == "advert_self") {
                            // Reads the visibility left by an earlier rebuild or event, since this
                            // loop sets it only after it finishes.
                            if (mBinding.viewhistorypart.visibility != View.VISIBLE) {
                                //无历史,有广告
                                // Any copy of this advert already shown is taken out, so it moves here.
                                mBinding.newhomeparent.findViewWithTag<View>(recomd.data.data.image)
                                    ?.let { mBinding.newhomeparent.removeView(it.parent as View) }
                                val advertImg = layoutInflater.inflate(R.layout.layout_recomd_advert, null, false)
                                val advertImage = advertImg.findViewById<ImageView>(R.id.advert_img)
                                advertImage.tag = recomd.data.data.image
                                GlideUtil.loadAdvertOval(
                                    mActivity, advertImage, recomd.data.data.image, 8
                                )
                                advertImage.setOnClickListener(object : OnClickListener {
                                    override fun onClick(view: View?) {
                                        onAdvertClick(recomd2Frag = this@Recommend2Fragment, advert = recomd, view)
                                    }
                                })
                                mBinding.newhomeparent.addView(advertImg, 0) // 确保广告布局增加到顶部
                                val layoutParams = advertImg.layoutParams as LinearLayout.LayoutParams
                                layoutParams.setMargins(
                                    0,
                                    0,
                                    0,
                                    UIUtil.dpToPx(context, 10)
                                )
                                // Only the first advert entry is handled, and the break ends the
                                // whole scan, so sections after it are not checked in this pass.
                                break
                            }
                        }
                    }
                    // haveHistory is local to this event, so the row is shown or hidden from this
                    // scan alone.
                    if (!haveHistory) {
                        mBinding.viewhistorypart.visibility = View.GONE
                    } else {
                        mBinding.viewhistorypart.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Same history refresh as above without the advert handling.
        App.eventViewModelInstance.refreshHistoryLogin.observe(
            this
        ) {
            if (it) {
                if (AppConfigModel.isRecommenInitSuccess()) {
                    Log.d("TAG_HIDE", "..........s")
                    var haveHistory = false
                    for (recomd in AppConfigModel.recommendData) {
                        if (recomd.layout == "index_recommend_playback" && MMKVUtil.isLogin() && recomd.list.size > 0) {
                            //这个支需要重新设置数据
                            val adapter = LatestMovieAdapter(recomd.list)
                            latestRecyclerView.adapter = adapter
                            mBinding.viewhistorypart.requestLayout()
                            mBinding.morehistory.setOnClickListener(object : OnClickListener {
                                override fun onClick(view: View?) {
                                    onHistoryMoreClick(recomd2Frag = this@Recommend2Fragment, view = view)
                                }
                            })
                            haveHistory = true
                        }
                    }
                    if (!haveHistory) {
                        mBinding.viewhistorypart.visibility = View.GONE
                    } else {
                        mBinding.viewhistorypart.visibility = View.VISIBLE
                    }
                }
                // Resetting the flag to false makes each true value act once; the false value it
                // sets is ignored by the check at the top.
                App.eventViewModelInstance.refreshHistoryLogin.value = false
            }
        }
    }

    /**
     * Removes entries from the end by position, whatever their layout: 2 when logged out, 1 when
     * logged in without a non-empty playback section, otherwise 0. For example, five sections
     * while logged out leave the first three.
     */
    fun checkForAdHide(recommendsData: Array<HomeRecomdBean>): Array<HomeRecomdBean> {
        val dropCount = when {
            // 未登录，移除广告和历史记录
            !MMKVUtil.isLogin() -> 2
            // 登录但没有历史，移除广告
            MMKVUtil.isLogin() && !findPlayBackHistory(recommendsData) -> 1
            // 登录且有历史，保留所有数据
            else -> 0
        }
        return recommendsData.dropLast(dropCount).toTypedArray()
    }

    /**
     * True when any section has the playback layout and a non-empty list; login is not checked
     * here.
     */
    fun findPlayBackHistory(recommendsData: Array<HomeRecomdBean>): Boolean {
        return recommendsData.any { array ->
            array.layout == "index_recommend_playback" && array.list.size > 0
        }
    }

    override fun lazyLoadData() {
    }

    /**
     * Binds the history RecyclerView field first, because initWithRecommendData and the history
     * observers assign adapters to it.
     */
    override fun setView() {
        val latestviewd: RecyclerView = mBinding.latestviewd
        latestRecyclerView = latestviewd
        //设置刷新颜色
        mBinding.refreshLayout.setColorSchemeColors(resources.getColor(R.color.color_new))
        //使用缓存的首页推荐数据
        if (AppConfigModel.isRecommenInitSuccess()) {
            // Shows the cached recommendations at once, before any network result arrives.
            initWithRecommendData(checkForAdHide(AppConfigModel.recommendData))
        }
        if (AppConfigModel.isAdvertInitSuccess()) {
            val advertBean: AdvertBean? = AppConfigModel.advertData.index_popup
            // The popup advert is shown only when index_popup exists, has data and has a non-empty
            // image.
            if (advertBean != null && advertBean.data != null && advertBean.data.image.isNotEmpty()) {
                HomeAdvertDialog(mActivity, advertBean).showAdvertDialog()
            }
        }
        // Starts the root polling: the first message with what 1000 arrives after 5000 ms and then
        // reschedules itself.
        if (RootUtils.hasRootPrivilege() && NetworkUtil.isNetworkAvailable(mActivity)) {
            weakHandler.sendEmptyMessageDelayed(1000, 5000)
        }
    }

    override fun setListener() {
        mBinding.run {
            refreshLayout.setOnRefreshListener {
                // Pull to refresh asks for the recommendations again; the result observer stops
                // the spinner.
                onRefresh(this@Recommend2Fragment)
            }
            scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    v: NestedScrollView,
                    scrollX: Int, scrollY: Int,
                    oldScrollX: Int, oldScrollY: Int
                ) {
                    val scrvisibleRect = Rect()
                    // getHitRect fills the rect, then getLocalVisibleRect overwrites it with the
                    // container's visible part and returns true when any part of the container is
                    // on screen.
                    scrollView.getHitRect(scrvisibleRect)
                    // Skips the check once the fragment's view is gone, since the binding views
                    // may no longer be attached.
                    if (this@Recommend2Fragment.view != null) {
                        isBannerVisible = sbcontainer.getLocalVisibleRect(scrvisibleRect)
                        mViewModel.postBannerStatus(isBannerVisible)
                    }
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Kept as the inverse of hidden; no method here reads it.
        isVisible2 = !hidden
    }

    override fun onResume() {
        super.onResume()
        // Equivalent to posting isBannerVisible, so the view model gets the banner state again
        // when the fragment returns to the foreground.
        if (isBannerVisible) {
            mViewModel.postBannerStatus(true)
        } else {
            mViewModel.postBannerStatus(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing all callbacks and messages stops both the pending poll and any exit already
        // scheduled.
        softUpdateChecked = false
        weakHandler.apply {
            removeCallbacksAndMessages(null)
        }
    }

    /**
     * Holds the views of one watch-history item, found once when the holder is created.
     */
    private inner class LastestViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var image: ImageView
        var dynamicTv: TextView
        var esptimeTv: TextView
        var watchTimeTv: TextView
        var titleTv: TextView
        var progressHistory: ProgressBar
        var item: RelativeLayout

        init {
            image = itemView.findViewById(R.id.video_img)
            dynamicTv = itemView.findViewById(R.id.video_dynamic)
            esptimeTv = itemView.findViewById(R.id.esptime)
            watchTimeTv = itemView.findViewById(R.id.watchtime)
            titleTv = itemView.findViewById(R.id.video_title)
            progressHistory = itemView.findViewById(R.id.progressHistory)
            item = itemView.findViewById(R.id.item)
        }
    }

    /**
     * Opens the movie page with only the movie id.
     */
    private fun onItemClick(movieBean: HomeRecemdItemBean, adapter: MAdapter, view: View?) {
        val params: MutableMap<String, String> = mutableMapOf()
        params["id"] = movieBean.id
        Router.gotoMoviePage(adapter.context, params)
    }

    /**
     * Passes movie_id, episode_id and current_time as strings, so the movie page can open the same
     * episode at the saved position.
     */
    private fun onHistoryItemClick(itembl: HomeRecemdItemBean, recomd2Frag: Recommend2Fragment, view: View?) {
        val params: MutableMap<String, String> = mutableMapOf()
        params["id"] = itembl.movie_id
        params["episode_id"] = itembl.episode_id.toString()
        params["playProgress"] = itembl.current_time.toString()
        Router.gotoMoviePage(recomd2Frag.context, params)
    }

    private fun onTabsClick(advert: HomeRecomdBean, recomd2Frag: Recommend2Fragment, view: View?) {
        // Only a right-side action of type "tabs" switches tab, using its index; any other type
        // does nothing.
        if ("tabs" == advert.right.type) {
            recomd2Frag.mViewModel.switchTab(advert.right.data.index)
        }
    }

    private fun onHistoryMoreClick(recomd2Frag: Recommend2Fragment, view: View?) {
        Router.openViewHistory(recomd2Frag.mActivity)
    }

    private fun onAdvertClick(recomd2Frag: Recommend2Fragment, advert: HomeRecomdBean, view: View?) {
        // Opens the advert's url in the browser.
        Router.openBrowser(recomd2Frag.mActivity, advert.data.data.url)
    }

    private fun onRefresh(recomd2Frag: Recommend2Fragment) {
        recomd2Frag.mViewModel.requestRecommend(
            false
        ) { true }
    }

    /**
     * Either shows the announcement, recording the time for the 24-hour rule, or goes straight on
     * to the soft-update check; showing it leads to the check later, when the flag turns false.
     */
    private fun onSoftUpdateNotice(hash: Boolean) {
        if (shouldShowAnnounce(hash)) {
            App.eventViewModelInstance.showAnnounceDialog.value = true
            CacheUtil.lastPopupTime = System.currentTimeMillis()
        } else {
            startSoftUpdateCheck()
        }
    }

    fun setupViewWithData() {
        // Attaches the page indicator after the carousel adapter has been set.
        mBinding.bigimgsPager.setIndicator(mBinding.hIndicator1, false)
    }

    /**
     * Rebuilds the screen in section order. removeAllViews clears every group and advert from an
     * earlier pass before new ones are added, while the carousel and history row live outside
     * newhomeparent and are updated in place.
     */
    fun initWithRecommendData(recommendsData: Array<HomeRecomdBean>) {
        // Runs the announcement step on every rebuild, including pull to refresh and login
        // changes.
        onSoftUpdateNotice(AppConfigModel.appConfig.latest_notice_hash)
        recommendList.clear()
        haveHistoryData = false
        mBinding.refreshLayout.apply {
            isRefreshing = false
            // Moves the refresh spinner's start and end offsets to 130 dp and 170 dp from the top.
            setProgressViewOffset(false, DensityUtils.dip2px(requireContext(), 130f), DensityUtils.dip2px(requireContext(), 170f))
        }
        mBinding.newhomeparent.removeAllViews()
        GsonUtil.gsonToString(recommendsData)

        for (recomd in recommendsData) {
            if (recomd.layout == "index_recommend_carousel") {
                mDataList = recomd.list
                carouselList.clear()
                carouselList.addAll(recomd.list)
                // 初始化 adapter
                carouselAdapter = RecommdCarouselAdapter(carouselList)
                mBinding.bigimgsPager.setAdapter(carouselAdapter)
                val params = mBinding.bannerContainer.layoutParams as LinearLayout.LayoutParams
                params.width = SCREENWIDTH
                // Banner keeps a 750:380 ratio of the screen width: 1080 px gives 1080 * 380 / 750
                // = 547 px.
                params.height = SCREENWIDTH * 380 / 750
            }
            if (recomd.layout == "index_recommend_playback" && MMKVUtil.isLogin() && recomd.list.size > 0) {
                mBinding.viewhistorypart.visibility = View.VISIBLE
                Log.d("TAG", "show history")
                //播放记录
                val adapter = LatestMovieAdapter(recomd.list)
                latestRecyclerView.adapter = adapter
                mBinding.viewhistorypart.requestLayout()
                // haveHistoryData is reset at the start of each rebuild, so a later reload without
                // history hides the history block again.
                haveHistoryData = true
                mBinding.morehistory.setOnClickListener(object : OnClickListener {
                    override fun onClick(view: View?) {
                        onHistoryMoreClick(recomd2Frag = this@Recommend2Fragment, view = view)
                    }
                })
            }
            // Each non-empty base or card section becomes a titled group with a three-column grid
            // of movies.
            if (recomd.layout == "base" || recomd.layout == "card") {
                if (recomd.list.size == 0) {
                    continue  //如果数据为0就跳过显示
                }
                // 使用 LayoutInflater 从布局文件中创建新的视图，并传入 null 作为父视图。这里的 false 表示不自动将新视图添加到任何父视图中。
                val videosPart = layoutInflater.inflate(R.layout.layout_media_group, null, false)
                val grouptitle = videosPart.findViewById<TextView>(R.id.grouptitle)
                val morebtnView = videosPart.findViewById<View>(R.id.group_more)
                val morebtn = videosPart.findViewById<TextView>(R.id.tv_more)
                // 设置透明度
                morebtn.alpha = 0.4f
                grouptitle.setTextColor(getColor("KEY_Recomd2Frag_Subtitle_color"))
                grouptitle.text = recomd.title
                val recyclerView = videosPart.findViewById<RecyclerView>(R.id.chinavideos)
                // 设置 RecyclerView 的间距装饰
                recyclerView.addItemDecoration(
                    GridSpaceItemDecoration(3, 0, net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(mActivity, 8.0))
                )
                val mAdapter = MAdapter(recomd.list)
                // Item animations are turned off for these grids.
                mAdapter.animationEnable = false
                mAdapter.isAnimationFirstOnly = false
                recyclerView.adapter = mAdapter
                // 检查 RecyclerView 是否有固定的大小
                recyclerView.hasFixedSize()
                // 禁用 RecyclerView 的嵌套滚动
                recyclerView.isNestedScrollingEnabled = false
                // An empty right-side text hides the whole "more" area, so no click listener is
                // set.
                if (TextUtils.isEmpty(recomd.right.text)) {
                    morebtnView.visibility = View.GONE
                } else {
                    morebtn.text = recomd.right.text
                    // 如果 recomd.right.text 不为空，则设置其文本和点击事件监听器
                    morebtnView.setOnClickListener(object : OnClickListener {
                        override fun onClick(view: View?) {
                            onTabsClick(recomd, recomd2Frag = this@Recommend2Fragment, view)
                        }
                    })
                }
                mBinding.newhomeparent.addView(videosPart, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            } else if (recomd.layout == "advert_self") {
                val advertImg = layoutInflater.inflate(R.layout.layout_recomd_advert, null, false)
                val advertImage = advertImg.findViewById<ImageView>(R.id.advert_img)
                // The image URL as tag lets the history observer find and move this advert, and
                // gives the root handler a non-empty tag to test.
                advertImage.tag = recomd.data.data.image
                GlideUtil.loadAdvertOval(
                    mActivity, advertImage, recomd.data.data.image, 8
                )
                advertImage.setOnClickListener(object : OnClickListener {
                    override fun onClick(view: View?) {
                        onAdvertClick(recomd2Frag = this@Recommend2Fragment, advert = recomd, view)
                    }
                })
                mBinding.newhomeparent.addView(advertImg)
                // The view was inflated without a parent, so its layout params exist only after
                // addView creates LinearLayout ones; the margin must be set after that call.
                val layoutParams = advertImg.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(
                    0,
                    0,
                    0,
                    UIUtil.dpToPx(context, 10)
                )
            }
        }
        setupViewWithData()
        // No history section in this pass hides the row even if an earlier pass showed it.
        if (!haveHistoryData) {
            mBinding.viewhistorypart.visibility = View.GONE
        }
        // Each rebuild returns the scroll position to the top.
        mBinding.scrollView.scrollTo(0, 0)
    }

    private fun startSoftUpdateCheck() {
        // Starts the update check and then registers both callbacks, which call onSoftUpdateNotice
        // back; the flag keeps that from starting a second check.
        if (!softUpdateChecked) {
            SoftCheckUpdateUtil.getInstance().checkSoftUpdate(context)
            SoftCheckUpdateUtil.getInstance().setSoftUpdateCallBack(softCallback)
            ProtectChildUtils.getInstance().setSoftUpdateCallBack(softUpdateCallBack)
            softUpdateChecked = true
        }
    }

    /**
     * Runs on the main looper; the weak reference lets the fragment be collected while messages
     * are still queued.
     */
    class WeakReferenceHandler(fragment: Recommend2Fragment) : Handler(Looper.getMainLooper()) {
        private val fragmentRef: WeakReference<Recommend2Fragment>

        init {
            this.fragmentRef = WeakReference<Recommend2Fragment>(fragment)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A collected fragment stops the chain, since no message is sent again.
            if (fragmentRef.get() == null) {
                return
            }
            if (msg.what == 1000) {
                // Rescheduled before the test, so polling goes on even after an exit has been
                // scheduled.
                sendEmptyMessageDelayed(1000, 5000)
                // findViewById returns the first advert image in the group container's tree, or
                // null when no advert section was added.
                val ad = fragmentRef.get()?.mBinding?.newhomeparent?.findViewById<ImageView>(R.id.advert_img)
                // The exit path runs only when the device is rooted, the network is up, the advert
                // tag string is non-empty and no visible advert image is found. A null tag counts
                // as empty, so a missing advert view does not pass the tag test.
                if (RootUtils.hasRootPrivilege() && NetworkUtil.isNetworkAvailable(fragmentRef.get()?.context) && !TextUtils.isEmpty(
                        ad?.tag?.toString()
                    ) && !(ad != null && ad.visibility == View.VISIBLE)
                ) {
                    showToast("检测到您当前运行环境不安全，已为您退出程序")
                    //准备退出倒计时为3s
                    sendEmptyMessageDelayed(1001, 3000)
                }
            } else {
                // Any message other than 1000, such as the 1001 sent above, ends the process with
                // status 0.
                System.exit(0)
            }
        }
    }

    /**
     * True when the hash flag is set or more than 86,400,000 ms have passed since the last popup;
     * with no recorded time the elapsed time is counted from 0, so it is true.
     */
    private fun shouldShowAnnounce(newHash: Boolean): Boolean {
        val lastPopupTime = CacheUtil.lastPopupTime
        val lastPopupTimeValue = lastPopupTime ?: 0L
        val currentTime = System.currentTimeMillis()
        return newHash || (currentTime - lastPopupTimeValue > 24 * 60 * 60 * 1000L)
    }

    /**
     * Grid adapter for base and card sections; item sizes come from itemWidth and itemHeight
     * computed in getRootLayout.
     */
    private inner class MAdapter(datas: List<HomeRecemdItemBean>) :
        BaseQuickAdapter<HomeRecemdItemBean, BaseViewHolder>(R.layout.item_test, datas.toMutableList()) {
        /**
         * The base adapter gets a mutable copy, while item count is read from this list; both
         * start with the same items.
         */
        private var datas: List<HomeRecemdItemBean>

        init {
            this.datas = datas
        }

        override fun convert(holder: BaseViewHolder, item: HomeRecemdItemBean) {
            val imageView = holder.getView<ImageView>(R.id.recomd2_imgbackground)
            imageView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
            // An empty cover URL loads the default drawable instead.
            if (TextUtils.isEmpty(item.movie_cover)) {
                GlideUtil.loadOval(
                    appContext, holder.getView<ImageView>(R.id.recomd2_imgbackground), R.drawable.ic_default_big, 4
                )
            } else {
                GlideUtil.loadOval(
                    appContext, holder.getView<ImageView>(R.id.recomd2_imgbackground), item.movie_cover, 4
                )
            }
            holder.getView<ImageView>(R.id.recomd2_imgbackground).setOnClickListener(object : OnClickListener {
                override fun onClick(view: View?) {
                    onItemClick(item, this@MAdapter, view)
                }
            })
            // This replaces the params set above, so the image ends up itemWidth wide and
            // itemHeight tall.
            imageView.layoutParams = ViewGroup.MarginLayoutParams(itemWidth, itemHeight)
            holder.setText(R.id.moviename, item.movie_name)
            holder.setText(R.id.desc2, item.type_name)
            if (TextUtils.isEmpty(item.type_name)) {  //电影第2行显示分类，为空时隐藏
                holder.getView<TextView>(R.id.desc2).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.desc2).visibility = View.VISIBLE
                // The dynamic text is shortened only when type_name is present: "abcdefgh" becomes
                // "abcde...".
                var dytext = item.movie_dynamic
                if (dytext != null) {
                    if (dytext.length > 5) {
                        dytext = dytext.substring(0, 5) + "..."
                    }
                    // The shortened text is written back into the item, so rebinding it gives the
                    // same result.
                    item.movie_dynamic = dytext
                }
            }
            holder.setText(R.id.desc1, item.movie_dynamic)
            // An empty label hides the corner badge; otherwise it shows the label text.
            if (TextUtils.isEmpty(item.label)) {
                holder.getView<TextView>(R.id.biaoqianmax).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.biaoqianmax).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.biaoqianmax).text = item.label
            } //把 每一个item加角标
            holder.setTextColor(R.id.moviename, getColor("KEY_Recomd2Frag_Moviename_color"))
        }

        override fun getItemCount(): Int {
            return datas.size
        }
    }

    /**
     * Plain adapter for the watch-history row; it shares the onHistoryItemClick route with the
     * fragment.
     */
    private inner class LatestMovieAdapter(datas: List<HomeRecemdItemBean>) :
        RecyclerView.Adapter<LastestViewHolder>() {
        var historyDatas: List<HomeRecemdItemBean>

        init {
            this.historyDatas = datas
        }

        override fun getItemCount(): Int {
            return historyDatas.size
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LastestViewHolder {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_latest_video, parent, false)
            return LastestViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: LastestViewHolder, position: Int) {
            val itembl: HomeRecemdItemBean = historyDatas[position]
            holder.dynamicTv.text = itembl.movie_dynamic
            holder.titleTv.text = itembl.movie_name
            val currentTime: Int = itembl.current_time
            val duration: Int = itembl.duration
            // The block below sets the progress again, and its value is the one that stays.
            val progress = if (duration != 0) currentTime / duration * 100 else 0
            holder.progressHistory.progress = progress
            holder.esptimeTv.text = itembl.episode_name
            val seconds = DeviceUtil.getSeconds(itembl.current_time)
            holder.watchTimeTv.text = seconds
            // isNullOrBlank also treats a cover made only of spaces as missing.
            if (itembl.movie_cover.isNullOrBlank()) {
                GlideUtil.loadOval(context, holder.image, R.drawable.ic_default_big, 4)
            } else {
                GlideUtil.loadOval(context, holder.image, itembl.movie_cover, 4)
            }
            //设置最近播放记录内容
            if (itembl.duration != 0) {
                //避免除数=0
                val proValue = itembl.current_time * 100 / itembl.duration
                // A negative result, such as from a negative current time, is shown as 0.
                if (proValue >= 0) {
                    holder.progressHistory.progress = proValue
                } else {
                    holder.progressHistory.progress = 0
                }
            } else {
                holder.progressHistory.progress = 0
            }
            holder.image.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View?) {
                    onHistoryItemClick(itembl, recomd2Frag = this@Recommend2Fragment, view)
                }
            })
        }
    }
}
