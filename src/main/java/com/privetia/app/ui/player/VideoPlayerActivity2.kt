/*
 * Plays the episodes of one video and handles everything around them: choosing a source line,
 * resuming progress, unlocking preview episodes, downloads, danmaku, casting and
 * picture-in-picture. The detail from PlayerViewModel fills playResourceList, and currentIndex
 * picks a line whose episodes go into playItemList. playCurrentItem then starts the episode at
 * mViewModel.playPosition in one of four ways: from a downloaded file, from the
 * AppConfigModel.videoParseData cache, directly from its play_url, or through a parse request
 * whose answer arrives in the parseData observer. Points lines (type 1) can return preview URLs,
 * which lead into the unlock flow (requestUnlockRequired, movieUnlockRequiredData,
 * IntegralPlayUrlDialog). The start second is shared state: localPlayHistory is used unless
 * isAutoPlay asks for currentPlaySeconds, and uiHandler messages 101 to 105 drive the delayed tip
 * and panel changes.
 */
package com.privetia.app.ui.player

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.provider.Settings
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.util.Rational
import android.view.Gravity
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.luck.picture.lib.utils.DensityUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.adapter.FragmentAdapter
import com.privetia.app.adapter.MemberslAdapter
import com.privetia.app.adapter.VideoTeleplayViewpagerAdpter
import com.privetia.app.adapter.VideoTeleplayViewpagerAdpter.TeleplayClickListener
import com.privetia.app.databinding.ActivityPlayerBinding
import com.privetia.app.model.AdsBean
import com.privetia.app.model.MembersItemBean
import com.privetia.app.model.MovieUnlockRequiredBean
import com.privetia.app.model.PlayResourceItemBean
import com.privetia.app.model.PlayResourceListBean
import com.privetia.app.model.PlayerTipsBean
import com.privetia.app.model.RecommendListBean
import com.privetia.app.model.VideoDetailBean
import com.privetia.app.model.getLocalName2
import com.privetia.app.model.getLocalPath2
import com.privetia.app.model.isDownContain2
import com.privetia.app.model.screendevice.CastBean
import com.privetia.app.ui.integralgoods.IntegralTaskActivity
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.common.CastManager
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import com.privetia.app.downoadvideo.DownloadUtil
import com.privetia.app.ui.vodownload.VideoTaskItem2
import com.privetia.app.utils.AnimationUilts
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.Clickutils
import com.privetia.app.utils.UIUtil
import com.privetia.app.videolist.DensityUtils
import com.privetia.app.videolist.ToastUtils
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.CommentsViewModel
import com.privetia.app.viewmodel.PlayerViewModel
import com.privetia.app.widget.ShapeTextView
import com.privetia.app.widget.dialog.CustomProgressDialog
import com.privetia.app.widget.dialog.TextInputPopup
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.ConnectivityObserver
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.ConnectivityHelper
import com.sylatro.library.util.DeviceUtil
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.SuperPlayerModel
import com.tencent.liteav.demo.superplayer.SuperPlayerView
import com.tencent.liteav.demo.superplayer.helper.PictureInPictureHelper
import com.tencent.liteav.demo.superplayer.model.BarrageBean
import com.tencent.liteav.demo.superplayer.ui.player.AbsPlayer
import com.tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer
import com.tencent.liteav.demo.superplayer.ui.player.OnFullScreenDanmakuListener
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class VideoPlayerActivity2 : BaseVMActivity<PlayerViewModel, ActivityPlayerBinding>(),
    VideoInfoFragment.VideoInfoInterface {

    //视频ID
    private var videoId = ""//播放的详情id
    /**
     * Code of the selected source line; playResource and onFullscreenSourceSelected send it with
     * requestVideoList, whose answer comes back through the videoList observer.
     */
    private var sourceCode = ""//播放的资源站code
    private var videoName = ""
    private var videoCover = ""
    private var currentPlayUrl: String? = null
    /**
     * Set by the detailData observer and null until the first detail arrives; titles, history
     * entries, download tasks and cast names read its name from here.
     */
    private var videoDetail: VideoDetailBean? = null // 视频详情数据

    /**
     * 源的集合
     * */
    private var playResourceList: MutableList<PlayResourceListBean> = mutableListOf() // 播放线路列表

    //播放地址数据
    var playItemList: MutableList<PlayResourceItemBean> = mutableListOf() // 当前播放线路下的剧集列表

    /**
     * Filled by the detailData observer in a fixed order: all members of type 2, then type 3, then
     * type 1; MemberslAdapter shows this same list.
     */
    var membersList: MutableList<MembersItemBean> = mutableListOf() // 视频的角色成员信息列表

    /**
     * 猜你喜欢的集合
     * */
    var recommendItemList: MutableList<RecommendListBean> = mutableListOf()
    /**
     * Most recent entry first, at most 40 entries (addToPlayHistory); it is loaded by the
     * playHistoryData observer and written back to CacheUtil.playHistory as JSON.
     */
    private var playHistory: MutableList<VideoDetailBean> = mutableListOf()
    private var adsList: List<AdsBean> = ArrayList()

    /**
     * Index into playResourceList of the line being played; it is changed by the detail observer,
     * the videoList observer, playResource and onFullscreenSourceSelected.
     */
    private var currentIndex = 0//当前播放源的下标
    /**
     * Episode to select when a list arrives; updatePlayList replaces it with the detail's
     * last_playback episode when present, and a line switch sets it back to "0".
     */
    private var episodeId = "0"//当前播放视频集数的id，默认第一集

    var mEpisodeId = "0" //当前播放集的id
    private var episodeTitle: String = "" // 当前播放地址
    private var currentTitle: String = ""

    /**
     * 切换集数时从本地播放历史读取的开始播放时间
     */
    private var localPlayHistory = 0 //上次播放的地方

    /**
     * 当前集已播放到的秒数，切换集数时存入本地播放历史
     */
    private var currentPlaySeconds = 0
    /**
     * Holds the duration value of the latest onPlayProgress call; reportPlayHistory sends it as a
     * string next to currentPlaySeconds.
     */
    private var historyProgress = 0 // 观看历史进度（秒）

    /**
     * 等待登录成功后更新播放时长
     */
    private var pendingHistoryTime = 0
    private var lastProgress = 0
    private var totalDuration = 0
    val currentProgress = AtomicInteger(0)

    /**
     * Danmaku of the current episode: cleared by onGetDankmu, filled by barrageListData, and
     * appended and re-sorted by barrageSendData.
     */
    private var barrageList: MutableList<BarrageBean> = mutableListOf()   //单集弹幕
    private var barrageContent = ""

    /**
     * 界面标志位
     */
    private var isPlayerReady = false
    private var isFirstPlay = false
    private var isPaused = false
    private var isLandscape = false
    private var isPlayCompleted = false
    private var isSkipEnd = false
    private var isResumed = false
    private var hasShownMobileTip = false
    /**
     * When true, the next start (playCurrentItem, playParsedUrl or playLocal) uses
     * currentPlaySeconds instead of localPlayHistory and clears the flag, so a line switch keeps
     * the current position.
     */
    private var isAutoPlay = false//全屏切换线路时置为true
    /**
     * Set true by the player's onError and cleared when a list or episode starts. onRetryClick
     * then replays episodeTitle, and onStopFullScreenPlay shows the error panel again.
     */
    private var isDetailLoaded = false//是否详情加载完成
    /**
     * Set true by onPlaying and cleared when an episode starts; onPlayProgress hides the loading
     * overlay only while it is true.
     */
    private var isCommentsLoaded = false//是否评论加载完成
    /**
     * Set when a parse returns no URL (playUrl(null)); onRetryClick then asks for a new parse
     * instead of replaying episodeTitle.
     */
    private var isErrorShown = false//播放器，当前集源是否加载失败
    /**
     * The favourite state sent back to the caller in setActivityResult; the detail binding and
     * favData keep it in step.
     */
    private var isFavorite = false//是否收藏
    /**
     * Set true by onPause while in picture-in-picture; onStop then finishes the activity or pauses
     * it, and onResume and resumePlayback clear it.
     */
    private var isLoginChecked = false
    /**
     * Recorded in onPause as whether the player was already paused, so that onResume and
     * resumePlayback do not restart a video the user had paused.
     */
    private var isDownloadShown = false
    /**
     * From the intent; when true, the detail observer prefers the first non-empty type-1 line over
     * the first non-empty line.
     */
    private var autoChangeToIntegral = false

    private var playStartTime = 0L
    private var lastClickTime = 0L
    private var lastProgressTime = 0L
    /**
     * Time of the last initIntentData call in milliseconds.
     */
    private var startTime: Long = 0

    /**
     * Render mode given to the player: onScreenScale toggles it between 0 and 1, so the first tap
     * sets 0.
     */
    private var currentPage = 1

    /**
     * Seconds of the skip-end countdown run by message 102. playCurrentItem sets it to 5, and
     * onPlayProgress uses it as the lead time before the saved skip-end point.
     */
    private var retryLimit = 5
    /**
     * The currentPlaySeconds of the previous progress callback; when it is larger than the new
     * value, playback went backwards and the danmaku view is moved to the new second.
     */
    private var maxRetryCount = 0

    /**
     * 批量下载的任务集合
     * */
    private var downloadTasks: MutableList<VideoTaskItem2> = mutableListOf() //使用缓存任务列表的List

    /**
     * 批量下载任务的json字符串
     * */
    var videoTaskGson: String? = null

    /**
     * 已经下载的视频的id
     * */
    private var downloadedKeys: MutableSet<String> = mutableSetOf() //已经添加的下载队列

    /**
     * 已经下载的视频分组
     * */
    private var downloadedGroups: MutableSet<String> = mutableSetOf()
    /**
     * Collected by the second callback given to requestDownloadParse; its size appears in the
     * batch-end toast and it is cleared with the other batch sets.
     */
    private var pendingKeys: MutableSet<String> = mutableSetOf()

    //下载集数列表
    private val downloadIndexList: MutableList<Int> = mutableListOf()

    //是否为批量下载
    private var batchDownload = false
    private var selectedCount = 0
    /**
     * Number of finished download parse jobs in the running batch; downloadNeedParse resets it
     * once it reaches the batch size.
     */
    private var completedCount = 0
    private val counter = AtomicInteger(0)
    /**
     * One label per line, "name_total_tips_type", in the order of playResourceList; the fullscreen
     * line popup gets this list.
     */
    private val downloadKeys = ArrayList<String>()

    /**
     * 是否处于下载模式
     */
    private var downloadMode = false    //下载模式

    /**
     * Built in updatePlayList once a list exists; code that can run earlier checks isInitialized
     * before using it.
     */
    lateinit var teleplayAdapter: VideoTeleplayViewpagerAdpter

    private lateinit var membersAdapter: MemberslAdapter
    lateinit var myOrientoinListener: MyOrientoinListener

    /**
     * Made with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity; it runs the indicator refresh and is separate from uiHandler.
     */
    val handler = Handler()

    //选集指示器的延时刷新任务
    private val indicatorUpdater = Runnable { updateIndicator() }

    //fragment
    private val fragmentList: MutableList<Fragment> = ArrayList()
    /**
     * initData can swap this for the instance the FragmentManager restored, so the pager and this
     * field refer to the same fragment.
     */
    var videoInfoFragment: VideoInfoFragment = VideoInfoFragment.newInstance()
    lateinit var commentsFragment: CommentsFragment
    private var fragmentAdapter: FragmentAdapter? = null

    //进度弹窗
    private lateinit var progressDialog: CustomProgressDialog
    /**
     * Kept so that showIntegralPlayUrlDialog can refresh a dialog that is already showing instead
     * of opening a second one.
     */
    private var integralPlayUrlDialog: IntegralPlayUrlDialog? = null

    private lateinit var commentsViewModel: CommentsViewModel
    /**
     * When true, the next parseData result opens the unlock dialog instead of playing;
     * onUnlockDialogDismiss sets it, and the dialog's unlock action clears it.
     */
    private var isUnlockRequired: Boolean = false// 是否需要解锁
    /**
     * The latest unlock information (points needed and held, episode ids, download flag); the
     * unlock dialog, the finish-preview panel and onPreviewUnlockClick read it.
     */
    private var movieUnlockRequired: MovieUnlockRequiredBean? = null

    // The preview URL of a points line whose unlock is pending.
    private var pendingUnlockUrl = ""

    /**
     * The parse job started by playCurrentItem for the current episode.
     */
    private var parseJob: Job? = null

    /**
     * Kept so that setListener, which runs again from onNewIntent, can unregister the old callback
     * before registering a new one.
     */
    private var vp2PageCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Created in onCreate; createObserver collects its status flow on lifecycleScope, and with a
     * null helper nothing is collected.
     */
    private var connectivityHelper: ConnectivityHelper? = null


    /**
     * Enabled in onCreate only when system auto-rotate is on, and disabled in onDestroy. In
     * fullscreen it maps the sensor angle through handleOrientation; in any other mode it requests
     * portrait on every reading.
     */
    inner class MyOrientoinListener : OrientationEventListener {
        var mContext: Context? = null

        constructor(context: Context?) : super(context)

        constructor(context: Context?, rate: Int) : super(context, rate)

        @SuppressLint("SourceLockedOrientationActivity")
        override fun onOrientationChanged(orientation: Int) {
            if (mBinding!!.detailPlayer!!.playerMode === SuperPlayerDef.PlayerMode.FULLSCREEN) {
                handleOrientation(orientation)
            } else {
                this@VideoPlayerActivity2.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }


    /**
     * Takes the saved intro skip of this video; a null or non-positive value leaves
     * localPlayHistory unchanged. A positive value becomes the start second, and a tip is shown
     * that message 103 hides 2 s later. playCurrentItem calls this only when no saved position was
     * given, before it applies the start second.
     */
    private fun applySavedSkipStart() {
        //局部缓存读取
        MMKVUtil.getSkipStart(videoId)?.let {
            if (it <= 0) {
                // Being inside an inline let, this return leaves applySavedSkipStart itself.
                return
            }
            updateLoadingView(
                PlayLoadingAnimation.NORMAL,
                "已为您跳过片头"
            )
            localPlayHistory = it
            uiHandler.sendEmptyMessageDelayed(103, 2000)
        }
    }

    /**
     * Drives the tip bar over the player. NORMAL shows one line and keeps the old text when tips1
     * is empty. INTEGRAL_VIP always sets the first line; the second line and its start icon appear
     * only when tips2 is non-empty. STOP hides the whole bar.
     */
    private fun updateLoadingView(status: PlayLoadingAnimation, tips1: String? = null, tips2: String? = null) {
        with(mBinding) {
            when (status) {
                PlayLoadingAnimation.NORMAL -> {
                    llProgressTips!!.visibility = View.VISIBLE
                    tvProgressTips!!.visibility = View.VISIBLE
                    tvProgressTips2!!.visibility = View.GONE
                    ivTipsStart!!.visibility = View.GONE
                    if (!TextUtils.isEmpty(tips1))
                        tvProgressTips!!.text = tips1
                }

                PlayLoadingAnimation.INTEGRAL_VIP -> {
                    llProgressTips!!.visibility = View.VISIBLE
                    tvProgressTips!!.visibility = View.VISIBLE
                    tvProgressTips2!!.visibility =
                        if (TextUtils.isEmpty(tips2)) View.GONE else View.VISIBLE
                    ivTipsStart!!.visibility =
                        if (TextUtils.isEmpty(tips2)) View.GONE else View.VISIBLE
                    tvProgressTips!!.text = tips1
                    if (!TextUtils.isEmpty(tips2))
                        tvProgressTips2!!.text = tips2
                }
                PlayLoadingAnimation.STOP -> {
                    llProgressTips!!.visibility = View.GONE
                }

                else -> {

                }
            }


        }

    }

    /**
     * Bound to the main looper. What 101 hides the skip bar, 102 runs the skip-end countdown, 103
     * hides the tip bar, 104 lays out and shows the finish-preview panel, and 105 fills that panel
     * from the MovieUnlockRequiredBean in obj. onDestroy removes all of its messages.
     */
    private val uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                101 -> mBinding!!.clSkip!!.visibility = View.GONE
                // Each 102 writes the remaining seconds, then posts the next 102 one second later
                // while retryLimit is not 0; at 0 it hides the tip and plays the next episode.
                // Starting from 5, the text counts 5, 4, 3, 2, 1, 0.
                102 -> if (playItemList.size > mViewModel.playPosition) {
                    val textSpan = SpannableString(retryLimit.toString() + "s后为您跳过片尾")
                    mBinding!!.tvProgressTips.text = textSpan
                    // Called without tips1, so the NORMAL branch keeps the countdown text set just
                    // above.
                    updateLoadingView(PlayLoadingAnimation.NORMAL)
                    //自动连播代码
                    if (retryLimit != 0) {
                        sendEmptyMessageDelayed(102, 1000)
                    } else {
                        updateLoadingView(PlayLoadingAnimation.STOP)
                        mViewModel.playPosition++
                        playCurrentItem()
                    }
                    retryLimit--
                }
                103 -> {
                    //跳转局部缓存逻辑
                    updateLoadingView(PlayLoadingAnimation.STOP)
                }

                // The panel's size depends on the player mode: in fullscreen it fills the height
                // with no top margin and its item is 400 dp wide; in window mode it is 216 dp tall
                // with a 25 dp top margin and a full-width item.
                104 -> {
                    val layoutParams =
                        this@VideoPlayerActivity2.mBinding!!.rlPlayerFinishPreview.getLayoutParams() as RelativeLayout.LayoutParams
                    val isFullScreen =
                        findViewById<SuperPlayerView>(R.id.detail_player).playerMode === SuperPlayerDef.PlayerMode.FULLSCREEN
                    if (isFullScreen) {
                        //当前是全屏状态
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.topMargin = 0
                        mBinding!!.rlPlayerFinishPreview.findViewById<ConstraintLayout>(R.id.item_view).layoutParams.width =
                            DensityUtils.dip2px(this@VideoPlayerActivity2, 400f)
                    } else {
                        layoutParams.height = DensityUtils.dip2px(
                            this@VideoPlayerActivity2,
                            216f
                        )
                        layoutParams.topMargin = DensityUtils.dip2px(
                            this@VideoPlayerActivity2,
                            25f
                        )
                        mBinding!!.rlPlayerFinishPreview.findViewById<ConstraintLayout>(R.id.item_view).layoutParams.width =
                            ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    mBinding!!.rlPlayerFinishPreview.setLayoutParams(layoutParams)
                    mBinding!!.rlPlayerFinishPreview.visibility = View.VISIBLE
                    // Logged-out users see the login prompt instead of the unlock item, because
                    // showIntegralPlayUrlDialog does nothing without a login.
                    if (MMKVUtil.isLogin()) {
                        findViewById<ConstraintLayout>(R.id.item_view).visibility =
                            View.VISIBLE
                        mBinding!!.tvIntegralLogin.visibility = View.GONE
                    } else {
                        findViewById<ConstraintLayout>(R.id.item_view).visibility =
                            View.GONE
                        mBinding!!.tvIntegralLogin.visibility = View.VISIBLE
                    }
                }

                // Sent before 104 in onPlayProgress; messages on one handler run in order, so the
                // panel is filled before it is shown.
                105 -> {
                    bindUnlockPanel(msg.obj as MovieUnlockRequiredBean)
                }
            }
        }
    }


    /**
     * Given to FullPlayResourceListPop; a tap on a line there switches lines through
     * onFullscreenSourceSelected.
     */
    private var resourceClickListener = FullScreenPlayer.ResourceClickListener { position ->
        onFullscreenSourceSelected(position)
    }

    private var teleplayClickListener: TeleplayClickListener =
        object : TeleplayClickListener {
            override fun onClick(position: Int) {
                // A tap on an episode plays it from second 0; taps do nothing when the list has
                // only one episode.
                if (playItemList!!.size > 1) {
                    mViewModel.playPosition = position
                    playCurrentItem()
                }
            }

            override fun onClickAllDownload() {
                mBinding!!.clDown.visibility = View.GONE
            }

            @SuppressLint("CheckResult")
            override fun onDownload(selectList: ArrayList<Int>?) {
                selectedCount = selectList?.size ?: 0
                //查看本地任务

                //将数据转换成本地任务数据
                var removeOil = mutableListOf<Int>()
                if (selectList != null) {
                    for (i2 in selectList) {
                        // The task is built only to compare it with the local tasks; its group
                        // name encodes the line and the episode index.
                        val videoItem = downloadTask(i2)

                        LogUtil.e("episodeName => ${videoDetail?.name} ${playItemList!!.get(i2).episode_name}")
                        if (isDownContain2(downloadTasks, videoItem)) {
                            //对于已经下载过的直接删除
                            removeOil.add(i2)
                        }
                    }
                }
                // Removes by value, so each dropped episode index leaves the selection once.
                selectList?.removeAll(removeOil)

                //开始下载逻辑
                var dismiss = selectList?.isEmpty() == true
                if (dismiss) {
                    showToast("当前剧集都已经在下载啦")
                } else {
                    if (!NetworkUtil.isNetworkAvailable(this@VideoPlayerActivity2)) {
                        ToastUtils.show(this@VideoPlayerActivity2, "当前无网络，请检查网络后再试 ")
                        return
                    }

                }

                // Mobile data only brings a warning; the download goes on.
                if (NetworkUtil.isMobile(this@VideoPlayerActivity2)) {
                    showToast("当前是数据网络，请注意流量消耗 ")
                }

                LogUtil.d("readytoplay1", playResourceList[currentIndex].type.toString())

                // Both branches of type 0 call createDownloadTasks; only a line that needs no
                // parse gets the count toast at once, since parsed downloads report through the
                // progress dialog.
                if (playResourceList[currentIndex].type == 0) {
                    if (playResourceList!![currentIndex].need_to_parse) {
                        createDownloadTasks(selectList)
                    } else {
                        createDownloadTasks(selectList)
                        showToast("已添加${selectList?.size}个视频至下载列表")
                    }
                } else {
                    handleDownloadSelection(selectList)
                }
                // Empties the list the adapter passed in once its items are handed over.
                selectList?.clear()
                mBinding!!.clDown.visibility = View.GONE
            }

        }

    // 刷新各页剧集列表并滚动到当前播放的剧集
    private fun updateIndicator() {
        // This can run before the adapter is set; then it does nothing.
        if (::teleplayAdapter.isInitialized) {
            // Every page's list is refreshed so the playing mark moves across pages.
            val size = teleplayAdapter.recyclerViews.size
            for (i in 0 until size) {
                teleplayAdapter.recyclerViews[i].adapter?.notifyDataSetChanged()
            }
            // Pages hold 50 episodes each, so position 73 is row 23 of its page; the page index is
            // UIUtil.getVodLocation of the 1-based episode number, minus 1.
            val positionInPage = mViewModel.playPosition % 50
            mBinding.viewPager.currentItem =
                UIUtil.getVodLocation(mViewModel.playPosition + 1) - 1
            // The page index can point past recyclerViews; the exception is caught and the scroll
            // is skipped.
            try {
                val layoutManager =
                    teleplayAdapter.recyclerViews[mBinding.viewPager.currentItem].layoutManager
                if (layoutManager is LinearLayoutManager) {
                    layoutManager.scrollToPositionWithOffset(positionInPage, 0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads the launch extras, starts the detail and history requests, and resets the members list
     * and player gestures. onNewIntent calls it again, so every step must work on a second run.
     */
    private fun initIntentData() {
        // With no "id" extra, the null String? becomes the text "null", and that is what
        // requestDetail receives.
        videoId = intent.getStringExtra("id").toString()
        mViewModel.playPosition = intent.getIntExtra("playPosition", 0)
        try {
            // A missing extra throws on !! and a non-number throws in toInt; both are caught and
            // leave localPlayHistory as it was.
            localPlayHistory = intent.getStringExtra("playProgress")?.toInt()!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            episodeId = intent.getStringExtra("episode_id") ?: "0"
        } catch (e:Exception) {
            e.printStackTrace()
        }
        autoChangeToIntegral = intent.getBooleanExtra("autoChangeToIntegral", false)
        videoTaskGson = intent.getStringExtra("video_download_task")
        startTime = System.currentTimeMillis()
        // The answer arrives in the detailData observer, which picks a line and reaches
        // updatePlayList.
        mViewModel.requestDetail(videoId)
        mViewModel.getPlayHistoryData_2()
        mBinding.loadingView.visibility = View.VISIBLE
        membersAdapter = MemberslAdapter(membersList)
        mBinding.recyclerViewMembers.layoutManager =
            LinearLayoutManager(this@VideoPlayerActivity2,LinearLayoutManager.HORIZONTAL,false)
        mBinding.recyclerViewMembers.adapter =  membersAdapter
        videoTaskGson?.let { gson ->
            if (gson.isNotBlank()) {
            }
        }
            applyLoadingAnimation(PlayLoadingAnimation.NORMAL)
        // Gestures stay off until onPlaying turns them on.
        mBinding.detailPlayer.setVideoId(videoId)
        // 禁用滑动手势
        mBinding.detailPlayer.disableGesture(true)
        mBinding.detailPlayer.windowPlayer.hideCacheSpeed()
    }

    /**
     * Starts one download parse per index in downloadIndexList. Each job's completion handler runs
     * on the UI thread, counts itself in completedCount, and updates the dialog percentage; the
     * last one shows the toast, dismisses the dialog and clears the batch state. Failed or
     * cancelled jobs count as well, so a batch always reaches its total.
     */
    private fun downloadNeedParse() {
        // Unlock results also land here; with no episode waiting for a download parse there is
        // nothing to count, and the progress dialog would never be dismissed.
        if (downloadIndexList.isEmpty()) return
        progressDialog.show()
        for (index in downloadIndexList) {
            mViewModel.requestDownloadParse(
                playItemList[index].from_code,
                playItemList[index].urlForAnalysis,
                playItemList[index].episode_id.toString(),
                index,
                false, { playUrl ->
                    downloadedKeys.add(playUrl)
                    progressDialog.dismiss()
                    Log.d("failure", downloadedKeys.size.toString())
                },
                { m3u8Url: String ->
                    pendingKeys.add(m3u8Url)
                    Log.d("success", pendingKeys.size.toString())
                }
            ).invokeOnCompletion { throwable: Throwable? ->
                // 这里的 throwable 是 Job 的 CompletedHandler 的参数
                runOnUiThread {
                    // A failed or cancelled job is logged and still counted below, so the batch
                    // total is reached.
                    if (throwable != null) {
                        Log.d("failure", throwable.toString())
                    }
                    completedCount++
                    val total = downloadIndexList.size
                    // Integer percentage of finished jobs: 1 of 3 gives 33, and 4 of 4 gives 100.
                    val progress = (completedCount.toFloat() / total * 100).toInt()
                    progressDialog.updateText("$progress %")

                    // The last of the batch resets the counters and the key sets, so the next
                    // batch starts from 0%.
                    if (completedCount == total) {
                        showToast("成功 ${pendingKeys.size}, 失敗 ${downloadedKeys.size}")
                        progressDialog.dismiss()
                        // 重置 completedCount
                        completedCount = 0
                        downloadedKeys.clear()
                        downloadedGroups.clear()
                        pendingKeys.clear()
                        progressDialog.updateText("0%")
                    }
                }
            }
        }
    }


    /**
     * Queues the download of episode [position], whose play_url is its download URL by now. The
     * download service and its task list come with the downloads work (DownloadUtil).
     */
    /** The download task of episode i2 of the current source line. */
    private fun downloadTask(i2: Int): VideoTaskItem2 {
        // Built from the current line and the episode at index i2. play_url must already be the
        // download URL when the task is queued.
        val videoItem = VideoTaskItem2()
        videoItem.url = playItemList!!.get(i2).play_url
        videoItem.cover = videoDetail?.cover
        videoItem.mTitle = videoDetail?.name + " " + playItemList!!.get(i2).episode_name
        // Group name "videoId_lineName_lineIndex_episodeIndex_lineCode", for example "v1_L_0_3_c".
        // updatePlayList, tryPlayLocalCache and the delete observer rebuild the same string to
        // find the task, so all four places must keep this format.
        videoItem.mGroupName =
            videoId + "_" + playResourceList!![currentIndex].name + "_" + currentIndex + "_" + i2 + "_" + playResourceList!![currentIndex].code
        videoItem.mMovieId = videoDetail?.id ?: ""
        videoItem.videoName = videoDetail?.type_name
        videoItem.player = playResourceList!![currentIndex].name
        videoItem.player_code = playResourceList!![currentIndex].type
        videoItem.episodeId = playItemList!!.get(i2).episode_id
        return videoItem
    }

    /** Queues episode position (its play URL ready) in the download service. */
    private fun onItemPositionChanged(position: Int) {
        // Adds the task to DownloadUtil's tracker straight away; the callers set play_url to the
        // download URL first (downParseData does this before it calls here).
        DownloadUtil.getDownloadTracker(this).addDownload(downloadTask(position))
    }

    /**
     * Opens or refreshes the unlock dialog for movieUnlockRequired; it does nothing when logged
     * out or when no unlock info is held. The episode name comes from the bean, or from the
     * playing episode when the bean has none. The dialog's callbacks cover unlocking, saving the
     * per-video auto-unlock choice, switching lines, resuming the preview, re-checking the unlock
     * and parsing again.
     */
    private fun showIntegralPlayUrlDialog(isPreviewFinished: Boolean = false) {
        if (MMKVUtil.isLogin() == false) return
        movieUnlockRequired?.let {
            val episodeName = if (TextUtils.isEmpty(it.episode_name)) {
                playItemList[mViewModel.playPosition].episode_name
            } else {
                it.episode_name
            }
            // A dialog that is already showing only gets the new data and preview flag, so
            // repeated unlock answers do not stack dialogs.
            if (integralPlayUrlDialog != null
                && integralPlayUrlDialog?.dialog != null
                && integralPlayUrlDialog?.dialog?.isShowing == true
            ) {
                // 对话框已显示时只刷新数据
                integralPlayUrlDialog?.refreshData(videoDetail?.name ?: "", episodeName, it)
                integralPlayUrlDialog?.setIsPreviewFinished(isPreviewFinished)
                return
            }
            integralPlayUrlDialog = IntegralPlayUrlDialog(
                activityResultLauncher,
                videoId,
                videoDetail?.name ?: "",
                episodeName, it, {
                    // Unlocks the bean's episode_ids, which can be several for a download. A
                    // non-empty episode_name marks the request as a download.
                    mViewModel.requestMovieUnlock(
                        videoId,
                        it.episode_ids,
                        playItemList[mViewModel.playPosition].from_code,
                        playItemList[mViewModel.playPosition].urlForAnalysis,
                        false, !TextUtils.isEmpty(it.episode_name), true
                    )
                    // Cleared so the parse that follows the unlock plays instead of opening this
                    // dialog again.
                    isUnlockRequired = false
                },
                autoCall = { checked ->
                    App.saveAutoUnlock(videoId, checked)
                },
                changeResCall = {
                    if (mBinding.detailPlayer.playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN && mBinding
                            .detailPlayer.windowPlayer.isInFullScreenStatus == false
                    ) {
                        applyLoadingAnimation(PlayLoadingAnimation.STOP)
                        mBinding.detailPlayer.showSwitchResource()
                    } else {
                        showResourceList()
                    }
                },
                isDownload = !TextUtils.isEmpty(it.episode_name),
                isFullScreen = mBinding.detailPlayer.playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                isPreviewFinished = isPreviewFinished, closeAutoRePlay = {
                    resumePlayback()
                    updateLoadingView(
                        PlayLoadingAnimation.INTEGRAL_VIP,
                        "正在预览视频",
                        "${if (MMKVUtil.isLogin()) "" else "登录后可解锁"}观看完整版"
                    )
                    lastProgressTime = System.currentTimeMillis()
                },
                reloadCall = {
                    mViewModel.requestUnlockRequired(
                        videoId,
                        it.episode_ids,
                        playItemList[mViewModel.playPosition].from_code
                    )
                },
                cancelRefreshCall = {
                    mViewModel.requestParse(
                        playItemList[mViewModel.playPosition].from_code,
                        playItemList[mViewModel.playPosition].urlForAnalysis,
                        playItemList[mViewModel.playPosition].episode_id,
                        false, isExecuteCreation = false,
                        isCheckMarket = true
                    )
                },
                replayWhenClose = VideoPlayerActivity2ShowIntegralPlayUrlDialogClosure1x7
            )
            integralPlayUrlDialog?.show(this)
        }
    }

    /**
     * Download path for lines other than type 0. Episodes that need no parse are queued at once;
     * the rest are joined into a comma list of episode ids. Logged in, a free batch parses
     * directly and any other batch asks the server for unlock info, whose answer comes back in
     * movieUnlockRequiredData. Logged out, the same unlock request waits for the login sheet to
     * close after a successful login.
     */
    private fun handleDownloadSelection(selectList: ArrayList<Int>?) {
        downloadIndexList.clear()
        selectList?.forEach { index ->
            // 标记创建时间
            playItemList[index].createTaskTime = System.currentTimeMillis()

            if (!playResourceList[currentIndex].download_need_to_parse) {
                onItemPositionChanged(index)
                // Skips to the next selected index, like continue.
                return@forEach
            } else {
                downloadIndexList.add(index)
            }
        }

        // Joins the ids without a trailing comma: episode ids 101 and 102 become "101,102".
        val episodeIds = StringBuffer()
        downloadIndexList.forEachIndexed { index, s ->
            episodeIds.append(playItemList[s].episode_id)
            if (index != downloadIndexList.size - 1) {
                episodeIds.append(",")
            }
        }

        if (downloadIndexList.isNotEmpty()) {
            // A label made of the first episode's name and the number of episodes in the batch.
            val name =
                "${playItemList[downloadIndexList[0]].episode_name} 等${downloadIndexList.size}个视频"
            Log.d("name", name)
            if (MMKVUtil.isLogin()) {
                if (batchDownload) {
                    downloadNeedParse()
                } else {
                    mViewModel.requestUnlockRequired(
                        videoId,
                        episodeIds.toString(),
                        playItemList[mViewModel.playPosition].from_code,
                        name, isDownload = true
                    )
                }
                selectList?.clear()
                mBinding.clDown.visibility = View.GONE
            } else {
                LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
                    .apply {
                        setOnDismissListener { di ->
                            if (MMKVUtil.isLogin() == true) {
                                mViewModel.requestUnlockRequired(
                                    videoId,
                                    episodeIds.toString(),
                                    playItemList[mViewModel.playPosition].from_code,
                                    name, isDownload = true
                                )
                                selectList?.clear()//反选
                                mBinding.clDown.visibility = View.GONE
                                removeLoginTip()
                            }
                        }
                    }.show(supportFragmentManager, "mineFrgment2")
            }
        }
    }

    /**
     * 显示切换线路弹窗
     * @param pointType 线路类型：0 积分线路，1 免费线路，2 全部
     */
    private fun showResourceList(pointType: Int = 2) {
        // While the unlock dialog is open, the line list opens as a dialog of its own and closes
        // the unlock dialog when a line is chosen; otherwise it is an XPopup view.
        if (integralPlayUrlDialog?.dialog != null && integralPlayUrlDialog?.dialog!!.isShowing) {
            ResourceListDialog(videoId,playResourceList,currentIndex){
                integralPlayUrlDialog?.dismiss()
                playResource(it, pointType = pointType)
            }.show(this)
        }else {
            XPopup.Builder(this).isRequestFocus(false).isViewMode(true)
                .isCenterHorizontal(true).autoOpenSoftInput(false).hasShadowBg(false).hasBlurBg(false)
                .asCustom(
                    ResourceListPop(this,videoId,playResourceList,currentIndex,pointType) {
                        // Hides the tip bar before the line changes, since its preview or unlock
                        // text belongs to the old line.
                        mBinding.llProgressTips.visibility = View.GONE
                        playResource(it, pointType = pointType)
                    }
                ).show()
        }
    }

    //记录下载列表,传过来idx
    private fun createDownloadTasks(selectList: ArrayList<Int>?) {
        // Download path for type-0 lines: the same split as handleDownloadSelection, but the
        // parse-needing episodes go straight to downloadNeedParse without an unlock check.
        downloadIndexList.clear()
        selectList?.forEach {
            playItemList[it].createTaskTime = System.currentTimeMillis()
            if (playResourceList[currentIndex].download_need_to_parse) {
                downloadIndexList.add(it)
            } else {
                onItemPositionChanged(it)
            }
        }
        var stringBuffer = StringBuffer()
        downloadIndexList.forEachIndexed { index, i ->
            stringBuffer.append(playItemList[i].episode_id)
            if (index != downloadIndexList.size - 1) {
                stringBuffer.append(",")
            }
        }

        if (downloadIndexList.isNotEmpty()) {
            // When logged out, downloading waits until the login sheet closes with a successful
            // login.
            Log.d("name", "${playItemList[downloadIndexList[0]].episode_name} 等${downloadIndexList.size}个视频")
            // When logged out, downloading waits until the login sheet closes with a successful
            // login.
            if(MMKVUtil.isLogin()) {
                downloadNeedParse()
                selectList?.clear()
                mBinding.clDown.setVisibility(View.GONE)
            }else{
                val bottomSheetFragment = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2").apply {
                    setOnDismissListener {
                        if(MMKVUtil.isLogin()) {
                            downloadNeedParse()
                            selectList?.clear()
                            mBinding.clDown.setVisibility(View.GONE)
                            removeLoginTip()
                        }
                    }
                }
                bottomSheetFragment.show(supportFragmentManager, "mineFrgment2")
            }
        }
    }

    /**
     * Shows a server tip in the tip bar. Empty text hides the bar. If the bar is already visible,
     * the new tip waits 1500 ms so the old one stays readable; otherwise it waits 50 ms.
     */
    private fun showPlayerTips(tips: PlayerTipsBean) {
        //如果返回为空
        if(TextUtils.isEmpty(tips.text)){
            updateLoadingView(PlayLoadingAnimation.STOP)
            return
        }
        var delay = 50L
        if (mBinding.llProgressTips.getVisibility()==View.VISIBLE){
            delay = 1500
        }
        uiHandler.postDelayed(Runnable {
            // For an unlock-button tip the "{label}" placeholder is removed and the label, or a
            // login prompt, goes into the second line. Other tips put the label in place of the
            // placeholder and hide after 3 s when logged in, 5 s when not.
            if(tips.action.type=="button_unlock_video"){
                updateLoadingView(PlayLoadingAnimation.INTEGRAL_VIP,tips.text.replace("{label}","").trim(),if (MMKVUtil.isLogin())tips.action.label else "登录后可解锁观看完整版")
            }else{
                updateLoadingView(PlayLoadingAnimation.NORMAL,tips.text.replace("{label}",if (MMKVUtil.isLogin())tips.action.label else "登录后可解锁观看完整版"))
                uiHandler.sendEmptyMessageDelayed(103, if (MMKVUtil.isLogin()) 3000L else 5000L)//提示界面持续时间
            }
        },delay)
    }

    /**
     * 全屏状态下切换线路
     * @param index 选中的线路
     */
    private fun onFullscreenSourceSelected(index: Int) {
        integralPlayUrlDialog?.dismiss()
        Log.d("lakFullPosition", index.toString())
        if (currentIndex != index) {
            Log.d("lakVideoTrace", "fullscreen switch listener $localPlayHistory..")
            isAutoPlay = true
            mBinding.detailPlayer.stopPlay()
            mBinding.detailPlayer.resetPlayer()
            episodeId = "0"
            currentIndex = index
            videoInfoFragment.setPlaySourceText(index)
            mBinding.tvDownloadSourceName.text = playResourceList[index].name
            // The id is taken back from the loaded detail, so the list request uses the detail's
            // own id.
            videoId = videoDetail?.id.toString()
            sourceCode = playResourceList[index].code
            mViewModel.requestVideoList(videoId, sourceCode)
            applyLoadingAnimation(if (playResourceList[currentIndex].type == 1) PlayLoadingAnimation.INTEGRAL_VIP else PlayLoadingAnimation.NORMAL)
            mBinding.rlPlayerError.visibility = View.GONE
        }
    }

    /**
     * 计算取所属集数
     * @param playPosition 播放位置
     * @return 第几页
     */
    fun getEpisodePage(playPosition: Int): Int {
        var location: Int = 1
        if (playPosition in 1..380) {
            location = 1 + (playPosition - 1) / 50
        }
        return location
    }

    private fun showProjectionScreen() {
        // Shows the casting overlay, falls back to window mode and, when there are episodes, hands
        // the current episode to CastManager before opening the device picker.
        mBinding.rlPlayerDLNA.visibility = View.VISIBLE
        mBinding.tvTVName.text = "请选择投屏设备"
        mBinding.tvTVStatus.text = ""
        if (mBinding.detailPlayer.playerMode != SuperPlayerDef.PlayerMode.WINDOW) {
            mBinding.detailPlayer.handleSwitchPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
        }

        // Reset to false so that a later true from the event ViewModel triggers the observer
        // again.
        App.eventViewModelInstance.mProjectionScreenResult.value = false
        //执行选集时投屏
        if(playItemList.isNotEmpty()){
            // what the TV is to play (MainActivity2 sends CastManager's URL to the device), from
            // the second reached here; 114 binds the cast service so the picker finds devices
            CastManager.setCurrentUrl(playItemList[mViewModel.playPosition].play_url)
            CastManager.setCurrentName(videoDetail?.name + playItemList[mViewModel.playPosition].episode_name)
            CastManager.setStartPosition(currentPlaySeconds)
            RxBus.getInstance().send(RxEvent.MainEvent.BIND_CAST, null)
            // If building the picker throws, only the toast appears and the overlay stays up.
            try {
                ProjectionScreenPopupWindow(
                    this@VideoPlayerActivity2,
                    CastBean(videoDetail?.name + "" + playItemList[mViewModel.playPosition].episode_name,playItemList[mViewModel.playPosition].play_url),object:
                    ProjectionScreenPopupWindow.OnSelectListener{
                    override fun onSelect(name: String) {
                        mBinding.tvTVName.text = name
                        mBinding.tvTVStatus.text = "投屏中"
                        mBinding.detailPlayer.onPause() // the TV plays it now
                    }
                    override fun onDismiss() {
                        //选择框消失
                    }

                }).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            } catch (e: Exception) {
                showToast("资源不可用，请选择其他剧集")
            }
        }
    }

    //本集需要解析吗？ 1 单体解析 2 下载解析
    private fun needsParse(playItemPosition: Int,resourceItemPosition:Int,isDownload :Boolean = false):Boolean{
        // Downloads check download_need_to_parse and playback checks need_to_parse. Either way no
        // parse is needed once the item was parsed locally or applyCachedParse finds it.
        return if(isDownload) playResourceList[resourceItemPosition].download_need_to_parse && !playItemList[playItemPosition].isLocalParsed && !applyCachedParse(playItemPosition) else playResourceList[resourceItemPosition].need_to_parse && !playItemList[playItemPosition].isLocalParsed   && !applyCachedParse(playItemPosition)
    }
    /**
     * 更新观看历史记录
     */
    private fun addToPlayHistory(bean: VideoDetailBean) {
        //判断是否已经有了
        if (playHistory.contains(bean)) {
            playHistory.remove(bean)
        } else {
            //历史记录最多保存40条
            if (playHistory.size >= 40) {
                playHistory.removeAt(playHistory.size - 1)
            }
        }
        playHistory.add(0, bean)
        CacheUtil.playHistory = playHistory.toJson()
    }

    /**
     * 更新剧集列表，恢复上次播放进度并开始播放
     */
    private fun updatePlayList(list: MutableList<PlayResourceItemBean>) {
        isDetailLoaded = false
        isCommentsLoaded = false
        isErrorShown = false
        playItemList.clear()
        playItemList.addAll(list)
        videoInfoFragment.setPlayItemList(list)
        videoDetail?.play_from?.get(currentIndex)?.list?.clear()
        videoDetail?.play_from?.get(currentIndex)?.list?.addAll(list)
        // Inside apply, episode_id and current_time belong to last_playback while episodeId and
        // localPlayHistory are the activity's fields, so the server's resume point replaces the
        // intent values.
        videoDetail?.last_playback?.apply {
            episodeId = episode_id
            localPlayHistory = current_time
        }


        val skipStart = MMKVUtil?.getSkipStart(videoId)
        // With neither a resume point nor a saved intro skip, the tip is hidden at once; otherwise
        // a tip shows and message 103 hides it after 2 s.
        if (localPlayHistory <= 0 && (skipStart == null || skipStart <= 0)) {
            updateLoadingView(PlayLoadingAnimation.STOP)
            checkDestroyed()
        } else {
            //续播或跳过片头
            if (localPlayHistory > 0) {
                // localPlayHistory is in seconds; getSencondByMill formats milliseconds.
                val time = DeviceUtil?.getSencondByMill(localPlayHistory * 1000)
                updateLoadingView(PlayLoadingAnimation.NORMAL, "上次观看至 $time" + " 已为你自动续播")
            } else if (MMKVUtil?.getSkipStart(videoId) != null && MMKVUtil?.getSkipStart(
                    videoId
                )!! > 0
            ) {
                updateLoadingView(PlayLoadingAnimation.NORMAL, "已为您跳过片头")
                localPlayHistory = MMKVUtil?.getSkipStart(videoId)!!
                Log.d("lakVideoTrace", "running updateplaylist two $localPlayHistory..")
            }
            uiHandler.sendEmptyMessageDelayed(
                103,
                2000L
            )
            uiHandler.postDelayed({
                kotlin.run {
                    checkDestroyed()
                }
            }, 2500L)
        }

        playItemList.forEach {
            //判断是否是上次播放的集数
            if (!TextUtils.isEmpty(episodeId) && it.episode_id == episodeId) {
                kotlin.run {
                    mViewModel.playPosition = playItemList.indexOf(it)
                    videoInfoFragment.setSelectSeveral(mViewModel.playPosition)
                }
            }

            // Group names are rebuilt per episode index, as in downloadTask, to mark episodes that
            // have a task and those whose file exists.
            downloadTasks.forEach download@{ hei ->
                val indexZ =  videoId +"_"+ playResourceList[currentIndex].name+"_"+currentIndex+"_"+playItemList.indexOf(it)+"_" +playResourceList[currentIndex].code //videoId_source_index_line
                if (indexZ  == hei.mGroupName) {
                    it.isDownloading = true
                    it.isDownlaoded = getLocalPath2(downloadTasks, indexZ).length > 0
                }

            }
        }
        videoId +"_"+ playResourceList[currentIndex].name +"_"+ mViewModel.playPosition+"_"+playResourceList[currentIndex].code//videoId_source_index_line

        // Preview URLs go through playResource. Other unparsed items play their play_url directly,
        // and parse-needing items request a parse first.
        if (!playResourceList[currentIndex].need_to_parse) {
            // Because the item is a preview, playResource does not take its early return for the
            // same line; it requests the line's list again.
            if(playItemList[mViewModel.playPosition].isPreviewUrl){
                playResource(currentIndex)
            }else
                playParsedUrl(playItemList[mViewModel.playPosition].play_url)
        }else{
            // The answer comes back in the parseData observer, which caches the URL and plays it
            // through playUrl.
            mViewModel.requestParse(
                playItemList[mViewModel.playPosition].from_code,
                playItemList[mViewModel.playPosition].urlForAnalysis,
                playItemList[mViewModel.playPosition].episode_id,
                false,
                true
            )
        }


        if (playItemList.size > 0) {
            val commonNavigator = CommonNavigator(this)
            // Number of 50-episode pages, taken from UIUtil.getVodLocation.
            val mPage = UIUtil.getVodLocation(playItemList.size)
            commonNavigator.scrollPivotX = 0.65f
            commonNavigator.adapter = VideoPlayerActivity2UpdatePlayListClosure4(mPage,this)

            mBinding.magicIndicator.navigator = commonNavigator
            ViewPagerHelper.bind(mBinding.magicIndicator, mBinding.viewPager)
            val viewList = mutableListOf<View>()
            //每页一个选集布局
            for (i in 0 until mPage) {
                viewList.add(
                    layoutInflater.inflate(
                        R.layout.adapter_videoplay_teleplay,
                        null,
                        false
                    )
                )
            }

             teleplayAdapter = VideoTeleplayViewpagerAdpter(
                this,
                viewList,
                playItemList,
                mViewModel.playPosition,
                teleplayClickListener
            ).apply {
                setDownloadMode(this@VideoPlayerActivity2.downloadMode)
            }
            // All pages stay alive, because updateIndicator reaches the RecyclerView of any page
            // through recyclerViews.
            mBinding.viewPager.offscreenPageLimit = viewList.size
            mBinding.viewPager.adapter = teleplayAdapter;
            val vodLocation = UIUtil.getVodLocation(mViewModel.playPosition + 1)
            mBinding.viewPager.currentItem = vodLocation - 1

            commonNavigator.isReselectWhenLayout = false
            // Reselection on layout is off, so the indicator is moved to the current page by hand.
            commonNavigator.onPageSelected(UIUtil.getVodLocation(mViewModel.playPosition + 1) - 1)
            handler.postDelayed(indicatorUpdater, 10)
            // A list of up to 50 episodes fits on one page, so the page indicator is hidden.
            if (list.size <= 50) mBinding.magicIndicator.visibility = View.GONE else mBinding.magicIndicator.visibility = View.VISIBLE
        }
    }



    /**
     * After the sheet closes with a successful login, onUnlockDialogDismiss asks for the unlock
     * info of the playing episode.
     */
    private fun showLoginSheet(){
        val bottomSheetFragment = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2").apply {
            setOnDismissListener {
               if(MMKVUtil.isLogin()) onUnlockDialogDismiss(it)
            }
        }
        bottomSheetFragment.show(supportFragmentManager, "mineFrgment2")
    }

    private fun onUnlockDialogDismiss(dialog: DialogInterface) {
        if (MMKVUtil.isLogin()) {
            // Makes the next parseData result open the unlock dialog instead of playing.
            isUnlockRequired = true
            mViewModel.requestUnlockRequeirdNew(
                videoId,
                playItemList[mViewModel.playPosition].episode_id,
                playItemList[mViewModel.playPosition].from_code,
                showLoading = true,
                isNewRequest = true,
            )
        }
    }

    /**
     * 展示播放失败布局
     */
    private fun showPlayError() {
        mBinding.apply {
            applyLoadingAnimation(PlayLoadingAnimation.STOP)

            rlPlayerError.visibility = View.VISIBLE
            tvErrorDesc.text = "该影片暂无播放资源"
            llErrorButton.visibility = View.GONE
            tvDownloadSourceName.text = "全部剧集"
            llProgressTips.visibility = View.GONE
            detailPlayer.stopPlay()
        }
    }

    /**
     * Plays the episode at mViewModel.playPosition, starting at startAt. It resets the player and
     * the per-episode flags, moves the selector marks, then tries in order a downloaded file, a
     * cached parse, the item's own URL, and finally an unlock or parse request. Playback goes on
     * only for lists with more than one episode; otherwise the end-of-list toast at the bottom is
     * shown.
     */
    private fun playCurrentItem(startAt: Int = 0) {
        // An out-of-range position, for example after onPlayNextVod moves past the last episode,
        // leaves the current state untouched.
        if (playItemList.size <= mViewModel.playPosition) return
        isPlayerReady = true
        // 重置本地播放历史记录: the episode starts at startAt (its saved position), or at 0
        localPlayHistory = startAt
        LogUtil.e("xxx", "mViewModel.playPosition = $mViewModel.playPosition , isPreviewUrl = ${playItemList[mViewModel.playPosition].isPreviewUrl}")
        Log.d("lakPlayItemPosition", playItemList[mViewModel.playPosition].toString())

        // A logged-in user on a preview episode also gets an unlock check; its answer arrives in
        // movieUnlockRequiredData while the preview starts below.
        if (MMKVUtil.isLogin() && playItemList[mViewModel.playPosition].isPreviewUrl) {
            mViewModel.requestUnlockRequired(
                videoId,
                playItemList[mViewModel.playPosition].episode_id,
                playItemList[mViewModel.playPosition].from_code,
            )
            isPlayerReady = false
        } else {
            mBinding.llProgressTips.visibility = View.GONE
        }
        mBinding.detailPlayer.also {
            it.stopPlay()
            it.resetPlayer()
            it.danmuClear()
        }
        // Cleared so the first progress of the new episode does not look like a backwards seek.
        maxRetryCount = 0
        isCommentsLoaded = false
        isDetailLoaded = false
        isErrorShown = false
        mBinding.rlPlayerError.visibility = View.GONE
        retryLimit = 5
        if (playItemList.size > 1 && mViewModel.playPosition < playItemList.size) {
            if (playResourceList.isEmpty()) {
                return
            }
            applyLoadingAnimation(
                if (playResourceList[currentIndex].type == 1) PlayLoadingAnimation.INTEGRAL_VIP else PlayLoadingAnimation.NORMAL,
            )
            when (mBinding.detailPlayer.playerMode) {
                SuperPlayerDef.PlayerMode.WINDOW -> {
                    mBinding.rlPlayerLoading.clearAnimation()
                }
                SuperPlayerDef.PlayerMode.FULLSCREEN -> {
                    mBinding.playLoadingFullTitle.text = "${videoDetail?.name} ${playItemList[mViewModel.playPosition].episode_name}"
                }
                else -> {}
            }
            mBinding.detailPlayer.fullScreen.updateVideoProgress(0, 0, 0)
            mBinding.detailPlayer.windowPlayer.updateVideoProgress(0, 0, 0)
            // The intro skip applies only when no saved position was given, as in updatePlayList.
            if (localPlayHistory <= 0) applySavedSkipStart()
            if (::teleplayAdapter.isInitialized) {
                teleplayAdapter.updatePlayPosition(mViewModel.playPosition)
            }
            handler.postDelayed(indicatorUpdater, 10)
            videoInfoFragment.setSelectSeveral(mViewModel.playPosition)
            // A downloaded copy of this line and episode wins over every network path.
            if (tryPlayLocalCache()) return
            // Must run before needsParse, because it may replace play_url with a cached parsed
            // URL and set localParsed.
            applyCachedParse(mViewModel.playPosition)
            if (!needsParse(mViewModel.playPosition, currentIndex)) {
                LogUtil.e("开始播放url111  ${playItemList[mViewModel.playPosition].play_url}")

                mBinding.detailPlayer.updateTitle("${videoDetail?.name} ${playItemList[mViewModel.playPosition].episode_name}")
                val mPlayerModel = SuperPlayerModel()
                mPlayerModel.vipWatchMode = null
                mPlayerModel.playAction = 0
                mPlayerModel.isEnableCache = false
                mPlayerModel.url = playItemList[mViewModel.playPosition].play_url
                if (isAutoPlay) {
                    Log.d("lakVideoTrace", "playNext nochange $currentPlaySeconds..")
                    mBinding.detailPlayer.startTime =
                        currentPlaySeconds
                    isAutoPlay = false
                } else {
                    // localPlayHistory was set to startAt at the top of this method, or to the
                    // saved intro skip.
                    Log.d("lakVideoTrace", "playNext change $localPlayHistory..")
                    mBinding.detailPlayer.startTime = localPlayHistory
                }

                // Each JSON object in player_headers adds its keys as headers; for example, one
                // object with a Referer key adds that Referer. The line's User-Agent, when set,
                // overrides any User-Agent from the objects.
                val headers = hashMapOf<String, String>()
                val jsonResults = playResourceList[currentIndex].player_headers
                if (jsonResults != null && jsonResults.isNotEmpty()) {
                    for (jsonObject in jsonResults) {
                        jsonObject.keySet()?.let {
                            for (key in it) {
                                val value = jsonObject.get(key).asString
                                headers[key] = value
                            }
                        }
                    }
                }

                if (playResourceList[currentIndex].player_user_agent?.isNotBlank() == true) {
                    headers["User-Agent"] = playResourceList[currentIndex].player_user_agent
                }

                mBinding.detailPlayer.playWithModel(mPlayerModel, headers)
                // onRetryClick replays this value when the player reports an error.
                episodeTitle = mPlayerModel.url // what "刷新一下" replays
                videoDetail?.playPosition = mViewModel.playPosition
                // Needs the detail to be loaded; the history entry records the episode position
                // being played.
                addToPlayHistory(videoDetail!!)
            } else {
                episodeTitle = ""

                if (needsParse(mViewModel.playPosition, currentIndex)) {
                    // With auto-unlock chosen for this video, unlocking replaces the plain parse,
                    // and its answer arrives in movieUnlockData.
                    if (App.isAutoUnlock(videoId)) {
                        mViewModel.requestMovieUnlock(
                            videoId,
                            playItemList[mViewModel.playPosition].episode_id,
                            playItemList[mViewModel.playPosition].from_code,
                            playItemList[mViewModel.playPosition].urlForAnalysis,
                            false,
                        )
                    } else {
                        parseJob =
                            mViewModel.requestParse(
                                playItemList[mViewModel.playPosition].from_code,
                                playItemList[mViewModel.playPosition].urlForAnalysis,
                                playItemList[mViewModel.playPosition].episode_id.toString(),
                                false,
                            )
                    }
                } else {
                    playParsedUrl(playItemList[mViewModel.playPosition].play_url)
                }
            }
        } else {
            showToast("全部播放完成")
        }
    }

    private fun removeLoginTip() {
        // Once logged in, the login prompt prefix is cut from the second tip line and the rest of
        // the text stays.
        if (mBinding.llProgressTips.visibility == View.VISIBLE && MMKVUtil.isLogin() && mBinding.tvProgressTips2.text.toString().contains("登录后")) {
            mBinding.tvProgressTips2.text =
                mBinding.tvProgressTips2.text.toString().replace("登录后", "")
        }
    }

    /**
     * Restarts playback unless a VIP view is showing or the video was paused before onPause, and
     * returns from the float mode to window mode.
     */
    private fun resumePlayback() {
        isLoginChecked = false
        if (!mBinding.detailPlayer.isShowingVipView && !isDownloadShown) {
            mBinding.detailPlayer.onResume()
        }
        if (mBinding.detailPlayer.playerMode == SuperPlayerDef.PlayerMode.FLOAT) {
            mBinding.detailPlayer.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
        }
        mBinding.detailPlayer.setNeedToPause(false)
    }

    /**
     * Looks up the item's key in AppConfigModel.videoParseData, a map from the unparsed URL to
     * (parsed URL, preview flag). On a hit with a non-empty parsed URL, the item gets the parsed
     * URL and is marked as parsed locally. Example: key "a" holding ("b", true) leaves play_url
     * "b", originalUrl "a" and isPreviewUrl true. An empty list, a missing key or an empty parsed
     * URL returns false and changes nothing.
     */
    private fun applyCachedParse(playItemPosition: Int, isPreviewUrl: Boolean = false): Boolean {
        if (playItemList.isEmpty()) {
            return false
        }
        val cachedData = AppConfigModel.videoParseData
        // The cache key is originalUrl when set, else play_url, of the item it is applied to.
        // Once an entry is applied, originalUrl keeps the unparsed URL, so later lookups use the
        // same key rather than the parsed one.
        val url = if (TextUtils.isEmpty(playItemList[playItemPosition].originalUrl)) {
            playItemList[playItemPosition].play_url
        } else {
            playItemList[playItemPosition].originalUrl
        }

        return if (cachedData.containsKey(url) && !cachedData[url]?.first.isNullOrEmpty()) {
            playItemList[playItemPosition].originalUrl = url
            playItemList[playItemPosition].play_url = cachedData[url]?.first ?: ""
            playItemList[playItemPosition].isLocalParsed = true
            // The isPreviewUrl argument is used only when the entry's flag is null.
            playItemList[playItemPosition].isPreviewUrl = cachedData[url]?.second ?: isPreviewUrl
            Log.d("lakPreparePlayItem", playItemList[playItemPosition].toString())
            true
        } else {
            false
        }
    }

    @SuppressLint("CheckResult")
    private fun checkDestroyed() {
        isDestroyed
    }

    /**
     * Called from onPause. Nothing is sent when logged out, when no progress was counted since the
     * last report, or when the no-history setting is on. Otherwise it sends the current episode,
     * the duration and the position, then resets the counter; any exception, such as an index out
     * of range, is caught.
     */
    private fun reportPlayHistory() {
        try {
            if (!MMKVUtil.isLogin() || pendingHistoryTime <= 0 || MMKVUtil.getNoHistory()) {
                return
            }
            mViewModel.reportHistory(
                videoId,
                playItemList[mViewModel.playPosition].episode_id,
                playItemList[mViewModel.playPosition].from_code,
                historyProgress.toString(),
                currentPlaySeconds.toString(),
            )
            pendingHistoryTime = 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示输入弹幕弹窗
     */
    private fun showBarrageInput() {
        if (MMKVUtil.isLogin()) {
            XPopup.Builder(this@VideoPlayerActivity2)
                .isViewMode(true)
                .isCenterHorizontal(true)
                .autoOpenSoftInput(true)
                .hasShadowBg(false)
                .hasBlurBg(false)
                .asCustom(
                    TextInputPopup(this@VideoPlayerActivity2) {
                        // Sends the current playback second so the danmaku is placed at this point
                        // of the episode (the last one once the list has played to its end).
                        mViewModel.sendBarrage(
                            videoId,
                            it,
                            playItemList[minOf(mViewModel.playPosition, playItemList.lastIndex)].episode_id.toString(),
                            currentPlaySeconds,
                        )
                    },
                ).show()
        } else {
            showToast(R.string.str_please_login)
            showLoginSheet2()
        }
    }

    /**
     * 切换弹幕开关
     */
    private fun toggleDanmaku() {
        mBinding.ivDanmakuControl.apply {
            if (tag == 1) {
                setTag(0)
                setImageResource(R.drawable.icon_danmaku_close)
            } else {
                setTag(1)
                setImageResource(R.drawable.icon_danmaku_open_new)
            }
            mBinding.detailPlayer.onDanmuToggle(tag == 1)
        }
    }

    /**
     * Fills the info panel from the detail. Hot icons added by an earlier call are removed first
     * so a second detail does not stack them.
     */
    private fun bindVideoInfo() {
        videoDetail?.also { videoInfo ->
            mBinding.tvInfoContent.text = videoInfo.content
            mBinding.tvInfoName.text = videoInfo.name
            for (i in mBinding.llTag.childCount - 1 downTo 0) {
                if (mBinding.llTag.getChildAt(i).tag == "hot_icon") mBinding.llTag.removeViewAt(i)
            }
            // A positive popularity score shows that many icons and hides the text; otherwise one
            // icon is shown with the hot text.
            if (videoInfo.popularity_score > 0) {
                mBinding.tvInfoHot.visibility = View.GONE
                for (i in 0 until videoInfo.popularity_score) {
                    addHotIcon()
                }
            } else {
                addHotIcon()
                mBinding.tvInfoHot.text = videoInfo.hot
                mBinding.tvInfoHot.visibility = View.VISIBLE
            }

            // Builds "year / area / type / tags", leaving out blank parts: 2020, area A, type T
            // and tags X, Y give "2020 / A / T / X / Y".
            val mediaDesc = StringBuilder(videoInfo.year.toString())
            if (videoInfo.area?.isNotBlank() == true) {
                mediaDesc.append(" / " + videoInfo.area)
            }
            if (videoInfo.type_name?.isNotBlank() == true) {
                mediaDesc.append(" / " + videoInfo.type_name)
            }

            videoInfo.tags?.also { mediaTags ->
                if (mediaTags.size > 0) {
                    mediaDesc.append(" / ")

                    for ((index, mediaTag) in mediaTags.withIndex()) {
                        mediaDesc.append(if (index == mediaTags.size - 1) mediaTag.name else mediaTag.name + " / ")
                    }
                }
            }

            mBinding.tvInfoDes.text = mediaDesc

            isFavorite = videoInfo.is_collect

            if (videoInfo.is_collect) {
                videoInfoFragment.setFavStatus(true)
            } else {
                videoInfoFragment.setFavStatus(false)
            }
        }
    }

    private fun onBackClick(view: View) {
        // Sets the result before finishing, so the caller receives the favourite state.
        setActivityResult()
        finish()
    }

    private fun onCloseClick(view: View) {
        setActivityResult()
        finish()
    }

    private fun onExitClick(view: View) {
        setActivityResult()
        finish()
    }

    /**
     * 停止投屏并恢复本地播放
     */
    private fun onStopProjectionClick(view: View) {
        // Stops the cast in the SDK, tells the rest of the app through RxBus, then hides the
        // overlay and resumes local playback.
        LelinkSourceSDK.getInstance().stopPlay()
        RxBus.getInstance().send(RxEvent.MainEvent.CAST_DISCONNECT, null) // MainActivity2 stops and disconnects the DLNA device
        mBinding.rlPlayerDLNA.visibility = View.GONE
        mBinding.detailPlayer.onResume()
    }

    private fun onProjectionClick(view: View) {
        showProjectionScreen()
    }

    /**
     * 播放失败后重试
     */
    private fun onRetryClick(view: View) {
        try {
            if (isErrorShown) {
                mViewModel.requestParse(
                    playItemList[mViewModel.playPosition].from_code,
                    playItemList[mViewModel.playPosition].urlForAnalysis,
                    playItemList[mViewModel.playPosition].episode_id,
                    true,
                )
                mBinding.rlPlayerError.visibility = View.GONE
            } else if (isDetailLoaded) {
                mBinding.rlPlayerError.visibility = View.GONE
                playParsedUrl(episodeTitle)
            }
            mBinding.rlPlayerLoading.visibility = View.VISIBLE
            applyLoadingAnimation(
                if (playResourceList[currentIndex].type == 1) PlayLoadingAnimation.INTEGRAL_VIP else PlayLoadingAnimation.NORMAL,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("CheckResult")
    private fun requestEpisode(position: Int) {
    }

    private fun onDownloadClick(view: View) {
        // Saves the resource list under videoId before opening the line list.
        CacheUtil.setPlayResourceList(videoId, playResourceList.toJson())
        showResourceList()
    }

    /**
     * Icons are 12 dp, centered vertically and added at index 0, so they come before the other
     * children of the tag row; the "hot_icon" tag lets bindVideoInfo remove them.
     */
    private fun addHotIcon() {
        val imageView = ImageView(this)
        val layoutParams = LinearLayout.LayoutParams(
            DensityUtils.dip2px(this, 12f),
            DensityUtils.dip2px(this, 12f)
        )
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        imageView.layoutParams = layoutParams
        imageView.setImageResource(R.drawable.icon_hot_fill)
        imageView.tag = "hot_icon"
        mBinding.llTag.addView(imageView, 0)
    }

  /**
   * Builds the info and comments tabs of viewPager1 with a two-tab indicator. initData calls it
   * once both fragments are assigned, because the list holds whatever instances the fields contain
   * at this point.
   */
  private  fun bindVideoAndComment(){
        fragmentList.add(videoInfoFragment)
        fragmentList.add(commentsFragment)
        fragmentAdapter = FragmentAdapter(supportFragmentManager, fragmentList)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setScrollPivotX(1F)
        commonNavigator.adapter =
            VideoPlayerActivity2BindVideoAndCommentClosure(
                2,
                this@VideoPlayerActivity2
            )
        mBinding.magicIndicator1.setNavigator(commonNavigator)
        ViewPagerHelper.bind(mBinding.magicIndicator1, mBinding.viewPager1)
        mBinding.viewPager1.adapter = fragmentAdapter
        mBinding.viewPager1.currentItem = 0
        commonNavigator.isReselectWhenLayout = false
        // 手动同步指示器到第一项
        commonNavigator.onPageSelected(0)
    }

    private fun hideInfoPanel() {
        mBinding.clInfo.visibility = View.GONE
    }

    private fun switchToWindowMode() {
        mBinding.rlPlayerLoadingFull.visibility = View.GONE
        mBinding.detailPlayer.handleSwitchPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
    }
  private  fun showLoginSheet2() {
        val sheet = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
        // Runs the activity's onResume logic again when the sheet closes, so a paused video
        // restarts.
        sheet.setOnDismissListener(DialogInterface.OnDismissListener {
            onResume()
        })
        sheet.show(supportFragmentManager, "mineFrgment2")
    }

    /**
     * Does nothing while the fullscreen lock is on. Angles 46 to 134 request reverse landscape and
     * 226 to 314 request landscape, but only when that is not already requested and the window
     * player is not in its fullscreen state. The portrait ranges only log; 135 to 225 and the
     * boundary values 45, 135, 225 and 315 change nothing.
     */
    private fun handleOrientation(orientation: Int) {
        if (mBinding.detailPlayer.fullScreen.mLockScreen) return

        when (orientation) {
            in 0..44, in 316..Int.MAX_VALUE -> {
                Log.d("lakScreenOrientation", "portrait rever portrait " + orientation.toString())

            }
            in 46..134  -> {
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                    if (!mBinding.detailPlayer.windowPlayer.isInFullScreenStatus)
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }
            in 136..224 -> {
            }
            in 226..314 -> {
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) if (!mBinding.detailPlayer.windowPlayer.isInFullScreenStatus) requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    // 试看片段的解锁入口：未登录先登录，已登录弹出解锁弹窗
    private fun onPreviewUnlockClick() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("当前无网络，请检查网络后再试")
            return
        }
        // Taps do nothing unless the playing episode is a preview.
        if (playItemList[mViewModel.playPosition].isPreviewUrl) {
            if (MMKVUtil.isLogin()) {
                // The preview counts as finished when the position equals the start second, or
                // when the held unlock info belongs to a download.
                val isPreviewFinished = currentPlaySeconds == localPlayHistory || movieUnlockRequired?.isDownload == true
                showIntegralPlayUrlDialog(isPreviewFinished)
            } else {
                showLoginSheet()
            }
        }
    }

    private fun clearDownloadSelection() {
        // Clears the download selection and closes the episode panel; before the adapter exists it
        // does nothing.
        if (::teleplayAdapter.isInitialized) {
            teleplayAdapter.clearSelectData()
            mBinding.clDown.visibility = View.GONE
        }
    }

    private fun saveResourcesAndPlay() {
        if (playResourceList.isNotEmpty()) {
            CacheUtil.setPlayResourceList(videoId, playResourceList.toJson())
            showResourceList()
        } else {
            showToast("暂无播放资源")
        }
    }

    /**
     * Result extras for the caller: the video id and the favourite state.
     */
    private fun setActivityResult() {
        val intent = Intent()
        intent.putExtra("movieId", videoId)
        intent.putExtra("favstate", isFavorite)
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * Plays a downloaded file without headers. An empty path plays nothing, but it still becomes
     * episodeTitle. The start second follows the same isAutoPlay rule as the network paths.
     */
    private fun playLocal(localPath: String, title: String) {
        LogUtil.i("调用了本地播放")
        episodeTitle = localPath
        val binding = mBinding
        if (!TextUtils.isEmpty(episodeTitle)) {
            val model = SuperPlayerModel()
            model.vipWatchMode = null
            model.playAction = 0
            model.isEnableCache = false
            model.url = episodeTitle
            if (isAutoPlay) {
                mBinding.detailPlayer.setStartTime(currentPlaySeconds)
                isAutoPlay = false
            } else {
                mBinding.detailPlayer.setStartTime(localPlayHistory)
            }
            binding.detailPlayer.playWithModel(model, null)
            binding.detailPlayer.updateTitle(title)
        }
    }

    /**
     * Plays parseUrl as the current episode and stores it as the item's play_url; originalUrl
     * keeps the cache key. A cache entry flagged as preview brings the preview tip 2.5 s later.
     * Request headers are built exactly as in playCurrentItem. Any exception, for example an empty
     * list, ends in the unavailable toast.
     */
    private fun playParsedUrl(parseUrl: String) {
        val binding = mBinding
        try {
            val playUrl = if (TextUtils.isEmpty(playItemList[mViewModel.playPosition].originalUrl)) {
                playItemList[mViewModel.playPosition].play_url
            } else {
                playItemList[mViewModel.playPosition].originalUrl
            }
            if (AppConfigModel.videoParseData.containsKey(playUrl)) {
                if (AppConfigModel.videoParseData[playUrl]!!.second) {
                    uiHandler.postDelayed({ showPreviewHint(this) }, 2500L)
                }
            }
            // Written after the preview lookup, because the lookup needs the key before play_url
            // changes.
            playItemList[mViewModel.playPosition].play_url = parseUrl
            playItemList[mViewModel.playPosition].ready_to_play = true
            episodeTitle = parseUrl
            val model = SuperPlayerModel()
            model.vipWatchMode = null
            model.playAction = 0
            model.isEnableCache = false
            model.url = if (!TextUtils.isEmpty(parseUrl)) parseUrl else ""
            LogUtil.e("xxxx", "parseUrl = $parseUrl")
            if (isAutoPlay) {
                Log.d("lakVideoTrace", "running setparseurl function change res..")
                // After a line switch playback resumes from the current position.
                mBinding.detailPlayer.setStartTime(currentPlaySeconds)
                isAutoPlay = false
            } else {
                // The saved position (resume point or intro skip) set by updatePlayList or
                // playCurrentItem.
                mBinding.detailPlayer.setStartTime(localPlayHistory)
            }
            // 线路自带的请求头和 User-Agent
            val headers = HashMap<String, String>()
            val playerHeaders = playResourceList[currentIndex].player_headers
            if (!playerHeaders.isNullOrEmpty()) {
                for (jsonObject in playerHeaders) {
                    val keys = jsonObject.keySet()
                    if (keys != null) {
                        for (key in keys) {
                            val value = jsonObject.get(key).asString
                            headers[key] = value
                        }
                    }
                }
            }
            val userAgent = playResourceList[currentIndex].player_user_agent
            if (!userAgent.isNullOrBlank()) {
                headers["User-Agent"] = userAgent
            }
            binding.detailPlayer.playWithModel(model, headers)
            binding.detailPlayer.updateTitle("${videoDetail?.name} ${playItemList[mViewModel.playPosition].episode_name}")
            mBinding.playLoadingFullTitle.text = "${videoDetail?.name} ${playItemList[mViewModel.playPosition].episode_name}"
            mBinding.rlPlayerError.visibility = View.GONE
        } catch (e: Exception) {
            showToast(" 资源不可用，请选择其他剧集")
        }
    }

    /**
     * Parse URLs arrive with JSON-escaped slashes, and "\/" becomes "/" before playing. A null or
     * empty URL shows the refresh error, sets isErrorShown so a retry parses again, and leaves
     * fullscreen.
     */
    private fun playUrl(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            Log.d("lakVideoTrace", "running setplayurl function..")
            playParsedUrl(url!!.replace("\\/", "/"))
        } else {
            isErrorShown = true
            mBinding.tvErrorDesc.text = "播放出错，请尝试切换资源，或刷新一下"
            mBinding.tvRefresh.text = "刷新一下"
            mBinding.llErrorButton.visibility = View.VISIBLE
            val animationStatus = PlayLoadingAnimation.STOP
            applyLoadingAnimation(animationStatus)
            mBinding.rlPlayerError.visibility = View.VISIBLE
            if (findViewById<SuperPlayerView>(R.id.detail_player).playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN) mBinding.detailPlayer.handleSwitchPlayMode(
                SuperPlayerDef.PlayerMode.WINDOW)
            updateLoadingView(status = animationStatus)
        }
    }

    /**
     * Shows the preview tip, with the login prefix only when logged out.
     */
    private fun showPreviewHint(activity: VideoPlayerActivity2) {
        activity.updateLoadingView(
            status = PlayLoadingAnimation.INTEGRAL_VIP,
            tips1 = "正在预览视频",
            tips2 = "${if (MMKVUtil.isLogin()) "" else "登录后可解锁"}观看完整版"
        )
    }

    /**
     * Switches to line position and reloads its episodes; the videoList observer and
     * updatePlayList take over from there. The same line is reloaded only when the playing episode
     * is a preview. isChangeResource becomes isAutoPlay, so a true value keeps the current second
     * on the new line.
     */
    private fun playResource(position: Int, isChangeResource: Boolean = true, pointType: Int = 2) {
        // 同一线路且不是试看地址时不重新加载
        if (currentIndex == position && !playItemList[mViewModel.playPosition].isPreviewUrl) return

        Log.d("lak", mBinding.detailPlayer.playerMode.toString())
        // Tests the old line before currentIndex changes: the tip stays visible when leaving a
        // type-1 line.
        if (playResourceList[currentIndex].type != 1) {
            mBinding.llProgressTips.visibility = View.GONE
        }
        mBinding.detailPlayer.stopPlay() // 停止播放
        mBinding.detailPlayer.resetPlayer() // 重置播放器
        episodeTitle = ""  // 清除之前的播放地址
        isAutoPlay=isChangeResource
        episodeId = "0"
        currentIndex = position
        videoInfoFragment.setPlaySourceText(position, pointType)

        mBinding.tvDownloadSourceName.text = playResourceList[position].name // 更新下载源名称
        sourceCode = playResourceList[position].code // 设置源代码
        mViewModel.requestVideoList(videoId, sourceCode) // 获取视频列表
        mBinding.rlPlayerLoading.visibility = View.VISIBLE // 显示加载动画
        val animationStatus = if (playResourceList[position].type == 1) PlayLoadingAnimation.INTEGRAL_VIP else PlayLoadingAnimation.NORMAL
        applyLoadingAnimation(animationStatus)

        mBinding.rlPlayerError.visibility = View.GONE
    }

    /**
     * Returns true and plays the downloaded file when a task with this line's group name for the
     * current episode has a local path.
     */
    private fun tryPlayLocalCache(): Boolean {
        val groupName =
            videoId + "_" + playResourceList[currentIndex].name + "_" + currentIndex + "_" + mViewModel.playPosition + "_" + playResourceList[currentIndex].code
        LogUtil.e("groupName22222 ：$groupName")
        val localPath = getLocalPath2(downloadTasks, groupName)
        if (localPath.isNotEmpty()) {
            playLocal(localPath, getLocalName2(downloadTasks, groupName))
            return true
        }
        return false
    }

    /**
     * 视频播放状态监听交互
     */
    private fun setupPlayerCallbacks() {
        mBinding.detailPlayer.onDanmuToggle(true)
        mBinding.detailPlayer.setPlayerViewCallback(object : SuperPlayerView.OnSuperPlayerViewCallback {
            /**
             * 显示浮窗控制布局回调
             */
            override fun onShow(playMode: SuperPlayerDef.PlayerMode?) {
                if (playItemList.size <= mViewModel.playPosition) {
                    return
                }
                if (playItemList[mViewModel.playPosition].isPreviewUrl) {
                    //避免影响原有动画播放 直接清除当前动画
                    mBinding.llProgressTips.clearAnimation()
                    val animator =
                        if (playMode == SuperPlayerDef.PlayerMode.WINDOW) ObjectAnimator.ofFloat(
                            mBinding.llProgressTips, "translationY", 0f,
                            -mBinding.llProgressTips.height.toFloat()
                        ) else ObjectAnimator.ofFloat(
                            mBinding.llProgressTips,
                            "translationY", 0f,
                            -(mBinding.llProgressTips.height * 2.5).toFloat()
                        )
                    animator.duration = 150
                    animator.start()
                }
            }

            // Slides the tip bar back down; the hide is ignored when the player has changed mode
            // since the controls appeared.
            override fun onHide(playMode: SuperPlayerDef.PlayerMode?) {
                if (playItemList.size <= mViewModel.playPosition) {
                    return
                }

                if (playItemList[mViewModel.playPosition].isPreviewUrl) {
                    if (mBinding.detailPlayer.playerMode != playMode) return
                    //避免影响原有动画播放 直接清除当前动画
                    mBinding.llProgressTips.clearAnimation()
                    val animator =
                        if (playMode == SuperPlayerDef.PlayerMode.WINDOW) ObjectAnimator.ofFloat(
                            mBinding.llProgressTips, "translationY",
                            -mBinding.llProgressTips.height.toFloat(), 0f
                        ) else ObjectAnimator.ofFloat(
                            mBinding.llProgressTips,
                            "translationY", -(mBinding.llProgressTips.height * 2.5).toFloat(), 0f
                        )
                    animator.duration = 150
                    animator.start()
                }
            }

            /**
             * 手机播放器，点击全屏...
             */
            override fun onStartFullScreenPlay() {
                Log.d("lakVideoTraceStart", mBinding.detailPlayer.playerMode.toString())
                mBinding.detailPlayer.windowPlayer.addFlag(true)
                applyLoadingAnimation(PlayLoadingAnimation.STOP) //全屏状态同步加载样式
                if (videoDetail == null && !videoTaskGson.isNullOrBlank()) {
                    mBinding.emptyCl.visibility = View.GONE
                }
                if (isDetailLoaded) {
                    mBinding.rlPlayerError.visibility = View.GONE
                }
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }

            // Back in window mode, the error panel returns if one was showing; otherwise the
            // loading animation returns while the episode has not started and has not ended.
            override fun onStopFullScreenPlay() {
                mBinding.detailPlayer.windowPlayer.addFlag(false)
                handler.postDelayed(indicatorUpdater, 0)
                AnimationUilts.fadeOut(mBinding.rlPlayerLoadingFull)
                applyLoadingAnimation(PlayLoadingAnimation.STOP) //全屏状态同步加载样式
                if (videoDetail == null && !videoTaskGson.isNullOrBlank()) {
                    mBinding.emptyCl.visibility = View.VISIBLE
                }
                if (isDetailLoaded || isErrorShown) {//出现错误过渡页时回到小屏后重新显示错误页
                    if (findViewById<SuperPlayerView>(R.id.detail_player).playerMode == SuperPlayerDef.PlayerMode.WINDOW) {  //小屏时隐藏加载布局
                        AnimationUilts.fadeOut(mBinding.rlPlayerLoading)

                        applyLoadingAnimation(PlayLoadingAnimation.STOP) //全屏状态同步加载样式
                    }
                    mBinding.rlPlayerError.visibility = View.VISIBLE
                } else {
                    if (!isCommentsLoaded && findViewById<SuperPlayerView>(R.id.detail_player).playerState != SuperPlayerDef.PlayerState.END) {
                        applyLoadingAnimation(
                            if (playResourceList[currentIndex].type == 1) PlayLoadingAnimation.INTEGRAL_VIP
                            else PlayLoadingAnimation.NORMAL
                        ) //全屏状态同步加载样式
                    }
                }

                // 全屏由 先前的全屏播放器隐藏导航栏 切换到小屏后再重置视频内容需要显示导航栏 .
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }

            override fun onClickFloatCloseBtn() {}
            // Sets the result so the caller sees the favourite state, as the other exits do.
            override fun onClickSmallReturnBtn() {
                // Reports the favourite state like the other exits.
                setActivityResult()
                finish()
            }

            override fun onStartFloatWindowPlay() {
            }

            override fun onShowCacheListClick() {
            }

            // Opens the episode panel in selection mode; with an empty list only a toast is shown.
            override fun onCollectionSelect() {
                if (::teleplayAdapter.isInitialized) {
                    if (playItemList.isNotEmpty()) {
                        mBinding.clDown.visibility = View.VISIBLE
                        teleplayAdapter.setDownloadMode(false)
                    } else showToast("暂无播放资源")
                    teleplayAdapter.setDownloadMode(false)  //重置下载
                    teleplayAdapter.notifyDataSetChanged()
                }

            }

            override fun onPlayEnd() {

            }

            // Marks the player error with isDetailLoaded, which onRetryClick uses to replay the
            // last URL. Fullscreen falls back to window mode first, then the refresh error is
            // shown.
            override fun onError(code: Int) {
                isDetailLoaded = true
                if (findViewById<SuperPlayerView>(R.id.detail_player).playerMode === SuperPlayerDef.PlayerMode.FULLSCREEN) {//全屏错误处理回复小屏
                    AnimationUilts.fadeOut(mBinding.rlPlayerLoadingFull)

                    applyLoadingAnimation(PlayLoadingAnimation.STOP) //全屏状态同步加载样式
                    mBinding.detailPlayer.handleSwitchPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
                }
                mBinding.tvErrorDesc.text = "播放出错，请尝试切换资源，或刷新一下"
                mBinding.tvRefresh.text = "刷新一下"
                mBinding.llErrorButton.visibility = View.VISIBLE // hidden by an earlier "no resource" error
                mBinding.rlPlayerError.visibility = View.VISIBLE
                AnimationUilts.fadeOut(mBinding.rlPlayerLoading)
                applyLoadingAnimation(PlayLoadingAnimation.STOP) //全屏状态同步加载样式
                updateLoadingView(PlayLoadingAnimation.STOP)

            }

            // Drops the old danmaku and asks for this episode's list; the barrageListData observer
            // adds it.
            override fun onGetDankmu() {
                LogUtil.e("---onGetDankmu--")
                barrageList.clear()
                mViewModel.requestBarrage(
                    videoId,
                    playItemList[mViewModel.playPosition].episode_id.toString()
                )
            }

            override fun onAnthology() {
                App.eventViewModelInstance.mScreenSelectResult.value = true
            }

            // 播放下一个视频
            override fun onPlayNextVod() {
                if (playItemList.size <= mViewModel.playPosition) {
                    return
                }
                mViewModel.playPosition++
                playCurrentItem()
            }

            override fun onPlayPreVod() {
                // Goes back only from the second episode onward; the first episode shows a toast.
                if (playItemList.size > 1 && mViewModel.playPosition < playItemList.size && mViewModel.playPosition >= 1) {
                    mViewModel.playPosition--
                    playCurrentItem()
                } else {
                    showToast("已是第一集")
                }
            }

            // The first frame is playing: gestures return, and isCommentsLoaded lets
            // onPlayProgress hide the loading overlay.
            override fun onPlaying() {
                mBinding.detailPlayer.disableGesture(false)
                Log.d("lakVideoTrace", "setplayer onplaying $localPlayHistory..")
                Log.d("lakVideoTrace", mBinding.detailPlayer.playerMode.toString())
                isCommentsLoaded = true//直接设置为true

            }

            override fun onChangeSource() {
                CacheUtil.setPlayResourceList(videoId, playResourceList.toJson())
                showResourceList()
            }

            // In fullscreen only, a 340 dp wide line popup slides in from the right, offset by the
            // screen width minus 340 dp.
            override fun onSwitchSource() {
                if (findViewById<SuperPlayerView>(R.id.detail_player).playerMode === SuperPlayerDef.PlayerMode.FULLSCREEN) {
                    var pop = FullPlayResourceListPop(
                        this@VideoPlayerActivity2,
                        downloadKeys,
                        currentIndex,
                        resourceClickListener
                    )
                    XPopup.Builder(this@VideoPlayerActivity2)
                        .offsetX(
                            DensityUtil.getRealScreenWidth(this@VideoPlayerActivity2)
                                    - DensityUtils.dip2px(this@VideoPlayerActivity2, 340f)
                        ) // 弹窗位置 X 轴偏移
                        .hasNavigationBar(false)
                        .hasShadowBg(false) // 不显示阴影背景
                        .enableDrag(false) // 是否启用拖动功能
                        .popupWidth(DensityUtils.dip2px(this@VideoPlayerActivity2, 340f))
                        .popupAnimation(PopupAnimation.TranslateFromRight)
                        .asCustom(pop)
                        .show()
                }
            }

            override fun onScreen() {
                mBinding.detailPlayer.onPause()
                showProjectionScreen()
            }

            // Flips the render mode between 0 and 1.
            override fun onScreenScale() {
                currentPage = (currentPage + 1) % 2
                mBinding.detailPlayer.setRenderMode(currentPage)
            }

            // Called on each progress update; current and duration are treated as seconds. A value
            // change counts toward history reporting. The skip-end countdown, the end-of-video
            // branch, danmaku seeking and the loading overlay all depend on this callback.
            override fun onPlayProgress(current: Long, duration: Long) {
                val progress = current.toInt()
                if (progress != 0 && currentPlaySeconds != progress) {
                    currentPlaySeconds = progress
                    pendingHistoryTime++
                }

                historyProgress = duration.toInt()
                if (duration > 0) {
                    // 当开启跳尾配置时，大于0则说明有设置过跳尾时间
                    MMKVUtil.getSkipEnd(videoId)?.let {
                        // Starts the countdown retryLimit seconds before the saved skip-end point.
                        // Example: skip-end 60 and retryLimit 5 with a duration of 1500 fires at
                        // second 1435 (65 - 5 = 60), so the 5 s countdown ends near 60 s before
                        // the end.
                        if (it.toInt() > 0 && (duration - current).toInt() - retryLimit == it.toInt()) {
                            uiHandler.apply {
                                removeMessages(102)
                                sendEmptyMessage(102)
                            }
                        }
                    }

                    // 播放完成：预览结束提示，否则自动播放下一集
                    if (current == duration && playItemList.size > mViewModel.playPosition && System.currentTimeMillis() - lastProgressTime > 1000) {
                        lastProgressTime = System.currentTimeMillis()
                        if (playItemList[mViewModel.playPosition].isPreviewUrl) {
                            // A finished preview shows the unlock dialog when logged in, the end
                            // tip, and the finish-preview panel; a normal episode moves on to the
                            // next one.
                            if (MMKVUtil.isLogin()) { //登陆了播放完预览弹出会员开通弹窗
                                showIntegralPlayUrlDialog(true)
                            }
                            updateLoadingView(
                                PlayLoadingAnimation.INTEGRAL_VIP,
                                "预览视频结束", (if (MMKVUtil.isLogin()) "" else "登录后可解锁") + "观看完整版"
                            )
                            // The finish-preview panel: filled from the unlock info (105), then
                            // shown (104).
                            movieUnlockRequired?.let { uiHandler.obtainMessage(105, it).sendToTarget() }
                            uiHandler.sendEmptyMessage(104)
                        } else {
                            mViewModel.playPosition++
                            playCurrentItem()
                        }
                    }
                }

                // A smaller second than the last one means a backwards seek, so the danmaku view
                // jumps to the new position.
                if (maxRetryCount > currentPlaySeconds) {
                    mBinding.detailPlayer.dmakuSeekTo((currentPlaySeconds * 1000).toLong())
                }
                maxRetryCount = currentPlaySeconds
                // Once playing, the loading overlay of the current mode fades out; the animation
                // is stopped only if that mode's loading image is still visible, and other modes
                // are left alone.
                if (current >= 0 && isCommentsLoaded) {
                    if (findViewById<SuperPlayerView>(R.id.detail_player).playerMode === SuperPlayerDef.PlayerMode.WINDOW) { //当前播放器状态处于小屏播放情况的处理
                        AnimationUilts.fadeOut(mBinding.rlPlayerLoading)
                        //非小屏加载样式则不执行恢复方法
                        if (mBinding.ivPlayerLoading.visibility != View.VISIBLE) return
                    } else if (findViewById<SuperPlayerView>(R.id.detail_player).playerMode === SuperPlayerDef.PlayerMode.FULLSCREEN) { //当前播放器状态处于全屏播放情况的处理
                        AnimationUilts.fadeOut(mBinding.rlPlayerLoadingFull)
                        //非全屏加载样式则不执行恢复方法
                        if (mBinding.ivPlayerLoadingFull.visibility != View.VISIBLE) return
                    } else return  //其他过渡状态（无动画）暂不设置样式

                    applyLoadingAnimation(PlayLoadingAnimation.STOP) //全屏状态同步加载样式
                }
            }
        })
        mBinding.detailPlayer.setOnFullScreenDanmakuListener(object : OnFullScreenDanmakuListener {
            override fun danmakuOpen() {
                // The danmaku listener's calls are moved to the UI thread before they touch views.
                runOnUiThread {
                    toggleDanmaku()
                }
            }

            override fun sendDanmaku() {
                runOnUiThread { showBarrageInput() }
            }
        })
    }

    /**
     * Shows or stops the loading overlay of the current player mode. NORMAL uses white 14 sp text
     * and a 48 dp (fullscreen) or 36 dp (window) logo. INTEGRAL_VIP uses the points colour, 12 sp
     * text, a 36 or 24 dp logo and the extra tip line. STOP stops the frame animation only on
     * overlays that are visible, and the backgrounds are cast to AnimationDrawable, so the layouts
     * must give these views animation-list backgrounds.
     */
    private fun applyLoadingAnimation(type: PlayLoadingAnimation) {
        val binding = mBinding
        val isFullScreen = binding.detailPlayer.playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN
        when (type) {
            PlayLoadingAnimation.NORMAL -> {
                val tipId = R.color.white
                val tipSize = 14f
                if (isFullScreen) {
                    binding.rlPlayerFinishPreview.isVisible = false
                    binding.rlPlayerLoadingFull.isVisible = true
                    binding.topView.isVisible = true
                    binding.rlPlayerLoading.isVisible = false
                    binding.tvPlayLoadingTipsFull.isVisible = false
                    binding.ivLoadingTopFull.setImageResource(R.drawable.icon_play_loading_normal_logo)
                    val lp = binding.ivLoadingTopFull.layoutParams
                    lp.height = DensityUtils.dip2px(this@VideoPlayerActivity2, 48f)
                    (binding.ivPlayerLoadingFull.background as AnimationDrawable).start()
                    binding.tvLoadingContentFull.apply {
                        textSize = tipSize
                        setTextColor(ContextCompat.getColor(this@VideoPlayerActivity2, tipId))
                    }
                } else {
                    binding.rlPlayerFinishPreview.isVisible = false
                    binding.rlPlayerLoadingFull.isVisible = false
                    binding.rlPlayerLoading.isVisible = true
                    binding.tvPlayLoadingTips.isVisible = false
                    binding.ivLoadingTop.setImageResource(R.drawable.icon_play_loading_normal_logo)
                    val lp = binding.ivLoadingTop.layoutParams
                    lp.height = DensityUtils.dip2px(this@VideoPlayerActivity2, 36f)
                    (binding.ivPlayerLoading.background as AnimationDrawable).start()
                    binding.tvLoadingContent.apply {
                        textSize = tipSize
                        setTextColor(ContextCompat.getColor(this@VideoPlayerActivity2, tipId))
                    }
                }
            }

            PlayLoadingAnimation.STOP -> {
                if (binding.rlPlayerLoadingFull.isVisible) {
                    binding.rlPlayerLoadingFull.isVisible = false
                    (binding.ivPlayerLoadingFull.background as AnimationDrawable).stop()
                }
                if (binding.rlPlayerLoading.isVisible) {
                    binding.rlPlayerLoading.isVisible = false
                    (binding.ivPlayerLoading.background as AnimationDrawable).stop()
                }
            }

            PlayLoadingAnimation.INTEGRAL_VIP -> {
                val tipId = R.color.color_ffd583
                val tipSize = 12f
                if (isFullScreen) {
                    binding.rlPlayerFinishPreview.isVisible = false
                    binding.rlPlayerLoadingFull.isVisible = true
                    binding.rlPlayerLoadingFull.isVisible = true
                    binding.topView.isVisible = true
                    binding.rlPlayerLoading.isVisible = false
                    binding.tvPlayLoadingTipsFull.isVisible = true
                    binding.ivLoadingTopFull.setImageResource(R.drawable.icon_play_loading_integral_logo)
                    val lp = binding.ivLoadingTopFull.layoutParams
                    lp.height = DensityUtils.dip2px(this@VideoPlayerActivity2, 36f)
                    (binding.ivPlayerLoadingFull.background as AnimationDrawable).start()
                    binding.tvLoadingContentFull.apply {
                        textSize = tipSize
                        setTextColor(ContextCompat.getColor(this@VideoPlayerActivity2, tipId))
                    }
                } else {
                    binding.rlPlayerFinishPreview.isVisible = false
                    binding.rlPlayerLoadingFull.isVisible = false
                    binding.rlPlayerLoading.isVisible = true
                    binding.tvPlayLoadingTips.isVisible = true
                    binding.ivLoadingTop.setImageResource(R.drawable.icon_play_loading_integral_logo)
                    val lp = binding.ivLoadingTop.layoutParams
                    lp.height = DensityUtils.dip2px(this@VideoPlayerActivity2, 24f)
                    (binding.ivPlayerLoading.background as AnimationDrawable).start()
                    binding.tvLoadingContent.apply {
                        textSize = tipSize
                        setTextColor(ContextCompat.getColor(this@VideoPlayerActivity2, tipId))
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Fills the finish-preview panel: the help widgets are hidden, and the title shows the video
     * and line names with the points required. When points are short, the action opens the points
     * task screen; otherwise it unlocks the current episode.
     */
    private fun bindUnlockPanel(bean: MovieUnlockRequiredBean) {
        mBinding.rlPlayerFinishPreview.apply {
            setBackgroundResource(R.color.color_303033)
            findViewById<ImageView>(R.id.iv_select).isVisible = false
            findViewById<TextView>(R.id.tv_auto_tips).isVisible = false
            findViewById<TextView>(R.id.tv_help).isVisible = false
            findViewById<ImageView>(R.id.iv_help_right).isVisible = false
            findViewById<LinearLayout>(R.id.ll_help).isVisible = false
            // The "not enough points" text appears only when points_needed is above 0.
            val fromHtml = Html.fromHtml(
                "${videoDetail?.name ?: ""} ${playResourceList.get(currentIndex).name}" +
                        " <br>${if (bean.points_needed>0) "积分不足，" else "" }需要<font color=\"#FF6A33\"> ${bean.points_required} </font>积分",
                Html.FROM_HTML_MODE_COMPACT
            )
            findViewById<TextView>(R.id.tv_video_title).apply {
                text = fromHtml
            }
            findViewById<ShapeTextView>(R.id.tv_change_res).setOnClickListener {
                // The player is not inside this panel, so it is reached through the binding.
                if (mBinding.detailPlayer.playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
                    applyLoadingAnimation(PlayLoadingAnimation.STOP)
                    mBinding.detailPlayer.showSwitchResource()
                } else {
                    showResourceList()
                }
            }
            findViewById<ShapeTextView>(R.id.tv_post_integral).apply {
                text = if (bean.points_needed > 0) "获取积分" else "使用积分"
                this.setOnClickListener {
                    if (bean.points_needed > 0) {
                        IntegralTaskActivity.start(this.context)
                    } else {
                        mViewModel.requestMovieUnlock(
                            videoId,
                            playItemList[mViewModel.playPosition].episode_id,
                            playItemList[mViewModel.playPosition].from_code,
                            playItemList[mViewModel.playPosition].urlForAnalysis,
                            false
                        )
                    }

                }
            }
            findViewById<ShapeTextView>(R.id.tv_integral).apply {
                text = "当前积分：${bean.current_points}"
            }
            findViewById<ImageView>(R.id.playPreviewBack).apply {
                // Back: out of fullscreen first, then out of the screen.
                this.setOnClickListener { onBackPressed() }
            }
        }
    }

    /**
     * Connects the ViewModel and event streams to this screen. The detail chooses a line and
     * starts updatePlayList; videoList reloads a line. parseData and downParseData fill the parse
     * cache and play or queue. The unlock streams decide between the dialog, an automatic unlock
     * and download parsing. The rest update favourites, history, danmaku, comments and download
     * marks.
     */
    override fun createObserver() {
        super.createObserver()

        // A detail that arrives before the info tab has a view is set again after the pager's next
        // layout, so the fragment's setData has a view to fill.
        mViewModel.detailData.observe(this) {
            // the info tab is made at the pager's first layout: the detail waits for its view
            if (it != null && videoInfoFragment.view == null) { mBinding.viewPager1.post { mViewModel.detailData.value = it }; return@observe }
            it?.let {
                val startTime = System.currentTimeMillis()
                mBinding.playerroot.setBackgroundColor(Color.BLACK)
                mBinding.emptyCl.visibility = View.GONE
                mBinding.scrollView.visibility = View.VISIBLE
                videoId = it.id
                videoDetail = it
                recommendItemList.clear()
                recommendItemList.addAll(it.recommendList ?: ArrayList())
                playResourceList.clear()
                playResourceList.addAll(it.play_from)

                membersList.clear()
                videoInfoFragment.setData(it)
                if (it.members.isNullOrEmpty()) {
                    mBinding.tvMembers.visibility = View.GONE
                    mBinding.recyclerViewMembers.visibility = View.GONE
                } else {
                    mBinding.tvMembers.visibility = View.VISIBLE
                    mBinding.recyclerViewMembers.visibility = View.VISIBLE
                    // Members are added in three passes, so all type 2 come first, then type 3,
                    // then type 1.
                    it.members.forEach { members ->
                        if (members.type == 2) {
                            membersList.add(members)
                        }
                    }
                    it.members.forEach { members ->
                        if (members.type == 3) {
                            membersList.add(members)
                        }
                    }
                    it.members.forEach { members ->
                        if (members.type == 1) {
                            membersList.add(members)
                        }
                    }
                    membersAdapter.notifyDataSetChanged()
                }


                // With autoChangeToIntegral, hasFreeEpisodes is true when any type-1 line has
                // episodes.
                val hasFreeEpisodes = if (autoChangeToIntegral) {
                    it.play_from.any { item ->
                        item.type == 1 && item.list.isNotEmpty()
                    }
                } else {
                    false
                }

                // Picks the first non-empty line, or with hasFreeEpisodes the first non-empty
                // type-1 line. Example: types [0 empty, 0, 1] give index 1 normally and index 2
                // with autoChangeToIntegral.
                for (index in it.play_from.indices) {
                    if (it.play_from[index].list.isEmpty()) continue
                    if ((it.play_from[index].type == 1 && hasFreeEpisodes) || !hasFreeEpisodes) {
                        currentIndex = index
                        videoInfoFragment.setPlaySourceText(index)
                        mBinding.tvDownloadSourceName.text = playResourceList[index].name
                        applyCachedParse(mViewModel.playPosition)
                        // A copy: updatePlayList refills the detail's own list of this line from it.
                        this.updatePlayList(it.play_from[index].list.toMutableList())
                        break
                    }
                }

                // With no lines at all, the no-resource error replaces the player.
                if (it.play_from.size == 0) {
                    applyLoadingAnimation(PlayLoadingAnimation.STOP)
                    mBinding.rlPlayerError.visibility = View.VISIBLE
                    mBinding.tvErrorDesc.text = "该影片暂无播放资源"
                    mBinding.llErrorButton.visibility = View.GONE
                    videoInfoFragment.setPlaySourceText(-1)
                    mBinding.tvDownloadSourceName.text = "全部剧集"
                }

                this@VideoPlayerActivity2.bindVideoInfo()
                videoInfoFragment.setAdapterDataChanged(mViewModel.playPosition)
                downloadKeys.clear()
                // One label per line in the same order, for the fullscreen line popup.
                for (k in playResourceList.indices) {
                    downloadKeys.add(k, "${playResourceList[k].name}_${playResourceList[k].total}_${playResourceList[k].tips}_${playResourceList[k].type}")
                }
                try {
                    Handler().postDelayed({
                        mBinding.loadingView.visibility = View.GONE
                    }, 50)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val endTime = System.currentTimeMillis()
                LogUtil.i("绘制完成时间 : ${endTime - startTime}")
            }
                ?: run {
                    if (videoTaskGson.isNullOrBlank()) {
                        applyLoadingAnimation(PlayLoadingAnimation.STOP)
                        mBinding.rlPlayerError.visibility = View.VISIBLE
                        mBinding.tvErrorDesc.text = "该影片暂无播放资源"
                        mBinding.llErrorButton.visibility = View.GONE
                    }
                    videoInfoFragment.setPlaySourceText(-1)
                    mBinding.tvDownloadSourceName.text = "全部剧集"
                    mBinding.emptyCl.visibility = View.VISIBLE
                    mBinding.loadingView.visibility = View.GONE
                }
        }
        // Compares status names as text: Lost shows the play error, Available only updates the
        // info fragment.
        connectivityHelper?.observe()?.onEach { connectionStatus ->
            when (connectionStatus.name) {
                ConnectivityObserver.Status.Lost.toString() -> {
                    videoInfoFragment.updateLayoutByConnection(false)
                    showPlayError()
                }
                ConnectivityObserver.Status.Available.toString() -> {
                    videoInfoFragment.updateLayoutByConnection(true)
                }
            }
        }?.launchIn(lifecycleScope)
        /**  获取的视频地址信息 可取来播放 */
        mViewModel.videoList.observe(this) { lists ->
            lists?.let {
                it.takeIf { item -> it.size > 0 }?.let {
                    // Finds the line whose code matches the list's from_code; a saved position
                    // beyond the new list falls back to episode 0.
                    for (index in 0 until videoDetail?.play_from?.size!!) {
                        if (videoDetail!!.play_from[index].code == it[0].from_code) {
                            currentIndex = index
                            videoInfoFragment.setPlaySourceText(index)
                            mBinding.tvDownloadSourceName.text = playResourceList[index].name
                            if (mViewModel.playPosition >= lists.size) {
                                mViewModel.playPosition = 0
                                videoInfoFragment.setSelectSeveral(mViewModel.playPosition)
                            }
                            applyCachedParse(mViewModel.playPosition)
                            updatePlayList(lists)
                            break
                        }
                    }
                }
            }
        }
        // 检查解析响应
        mViewModel.playerParseData.observe(this) { data ->
            data?.let {
                // points_needed is how many points are missing: 30 required and 12 held give 18;
                // holding 30 or more gives 0.
                val ret = MovieUnlockRequiredBean(
                    data.points_required,
                    data.current_points,
                    data.can_unlock,
                    (if (data.current_points >= data.points_required) 0 else (data.points_required - data.current_points)),
                    data.token_expiry_days,
                    "",
                    playItemList[mViewModel.playPosition].episode_id,
                    false,
                    false
                )
                movieUnlockRequired = ret
            }
        }
        // Handles a play parse. With isUnlockRequired the result only opens the unlock dialog.
        // Otherwise free or unlocked episodes cache their URL as non-preview. Locked episodes on a
        // points line record the unlock info and unlock automatically or open the dialog. Every
        // branch caches the URL and then plays data.url through playUrl.
        mViewModel.parseData.observe(this) { data ->
            data?.let {
                if (isUnlockRequired) {
                    val ret = MovieUnlockRequiredBean(
                        data.points_required,
                        data.current_points,
                        data.can_unlock,
                        (if (data.current_points >= data.points_required) 0 else (data.points_required - data.current_points)),
                        data.token_expiry_days,
                        "",
                        playItemList[mViewModel.playPosition].episode_id,
                        false,
                        false
                    )
                    movieUnlockRequired = ret
                    showIntegralPlayUrlDialog(true)
                    isUnlockRequired = false
                } else {
                    Log.d("lakParseData", "noLoginback")
                    pendingUnlockUrl = ""
                    val urls = data.url.replace("\\/", "/")
                    val mapKey = if (TextUtils.isEmpty(playItemList[mViewModel.playPosition].originalUrl)) playItemList[mViewModel.playPosition].play_url else playItemList[mViewModel.playPosition].originalUrl
                    // Marks the info fragment as free only for a free type-1 line, and says
                    // whether any type-1 line exists.
                    videoInfoFragment.setIntegralFree((playResourceList[currentIndex].type == 1 && data.is_free), playResourceList.any { it.type == 1 })
                    batchDownload = data.is_free
                    if (data.is_free || data.is_unlocked) {
                        if (data.is_unlocked) {
                            applyLoadingAnimation(PlayLoadingAnimation.INTEGRAL_VIP)
                        }
                        data.player_tips?.let {
                            showPlayerTips(it)
                        }
                        // mapKey is the current item's unparsed URL, so the parsed URL can be
                        // found again through applyCachedParse.
                        AppConfigModel.videoParseData[mapKey!!] = Pair(urls, false)
                        applyCachedParse(mViewModel.playPosition)
                        Log.d("lakPlay", "parseData observe if")
                    } else {
                        if (playResourceList[currentIndex].type == 1) {
                            pendingUnlockUrl = data.url
                            val ret = MovieUnlockRequiredBean(
                                data.points_required,
                                data.current_points,
                                data.can_unlock,
                                (if (data.current_points >= data.points_required) 0 else (data.points_required - data.current_points)),
                                data.token_expiry_days,
                                "",
                                playItemList[mViewModel.playPosition].episode_id,
                                false,
                                false
                            )
                            movieUnlockRequired = ret
                            // An auto-unlock needs can_unlock, a still-locked episode and a
                            // positive price; short points open the dialog instead.
                            if (data.can_unlock && (!data.is_unlocked) && (data.points_required > 0)) {
                                if (App.isAutoUnlock(videoId)) {
                                    Log.d("lakParseData", "unlock api")
                                    mViewModel.requestMovieUnlock(
                                        videoId,
                                        playItemList[mViewModel.playPosition].episode_id,
                                        playItemList[mViewModel.playPosition].from_code,
                                        playItemList[mViewModel.playPosition].urlForAnalysis,
                                        false
                                    )
                                }
                            } else if (data.current_points < data.points_required) {
                                showIntegralPlayUrlDialog()
                            }
                        }

                        // An existing entry keeps its preview flag, and a new entry takes
                        // is_preview from the server.
                        if (AppConfigModel.videoParseData.containsKey(mapKey)) {
                            AppConfigModel.videoParseData[mapKey!!] =
                                Pair(urls, AppConfigModel.videoParseData[mapKey]?.second ?: false)
                        } else {
                            AppConfigModel.videoParseData[mapKey!!] =
                                Pair(urls, data.is_preview)
                        }
                        applyCachedParse(mViewModel.playPosition, data.is_preview)
                    }
                    playUrl(data.url)
                }
            } ?: run {
                playUrl(null)
                Log.d("parse null", "no data")
            }
        }
        /** 获取下载 详情数据 */
        mViewModel.downParseData.observe(this) {
            it?.let {
                // An empty download URL ends with a toast and nothing is queued.
                if (TextUtils.isEmpty(it.download_url)) {
                    showToast("下载失败，请稍后再试")
                    return@observe
                }
                val urls = it.download_url.replace("\\/", "/")
                // The key of the episode this download parse is for, not of the one playing.
                val mapKey = if (TextUtils.isEmpty(playItemList[it.position].originalUrl)) playItemList[it.position].play_url else playItemList[it.position].originalUrl
                if (it.is_free || it.is_downloadable) {
                    if (AppConfigModel.videoParseData.containsKey(mapKey)) {
                        AppConfigModel.videoParseData[mapKey!!] =
                            Pair(urls, AppConfigModel.videoParseData[mapKey]?.second ?: false)
                    } else {
                        AppConfigModel.videoParseData[mapKey!!] = Pair(urls, false)
                    }
                    applyCachedParse(it.position)
                    playItemList[it.position].play_url = urls
                    onItemPositionChanged(it.position)
                    if (playResourceList.isNotEmpty() && playResourceList[currentIndex].type == 1 && it.position == mViewModel.playPosition) {
                        if (playItemList[it.position].isPreviewUrl) {
                            playResource(currentIndex, isPlayerReady)
                            isPlayerReady = false
                        }
                    }
                } else if (it.can_unlock && it.points_required > 0) {
                    mViewModel.requestUnlockRequired(videoId, playItemList[mViewModel.playPosition].episode_id, playItemList[mViewModel.playPosition].from_code)
                } else {
                    if (AppConfigModel.videoParseData.containsKey(mapKey)) {
                        AppConfigModel.videoParseData[mapKey!!] =
                            Pair(urls, AppConfigModel.videoParseData[mapKey]?.second ?: false)
                    } else {
                        AppConfigModel.videoParseData[mapKey!!] = Pair(urls, false)
                    }
                    applyCachedParse(it.position)
                    playItemList[it.position].play_url = urls
                    onItemPositionChanged(it.position)
                }
            }
        }
        mViewModel.favData.observe(this) {
            it?.let {
                // The state is taken from the detail before the change and flipped; collectNum is
                // adjusted by one, and a null count stays null.
                val collect = videoDetail?.is_collect ?: false
                // isFavorite is the state reported back to the caller (setActivityResult).
                isFavorite = !collect
                if (collect) {
                    videoInfoFragment.setFavStatus(false)
                    videoDetail?.is_collect = false
                    AppConfigModel.collectNum.postValue(AppConfigModel.collectNum.value?.minus(1))
                } else {
                    videoInfoFragment.setFavStatus(true)
                    videoDetail?.is_collect = true
                    AppConfigModel.collectNum.postValue(AppConfigModel.collectNum.value?.plus(1))
                }
            }
        }
        // Replaces the local history, so the next addToPlayHistory builds on the stored list.
        mViewModel.playHistoryData.observe(this) {
            playHistory.clear()
            playHistory.addAll(it)
        }

        //投屏结果
        App.eventViewModelInstance.mProjectionScreenResult.observe(
            this
        ) { result ->
            if (result == true) showProjectionScreen()
        }
        //分辨率选择结果
        // an observer of its own: a lambda capturing nothing is one shared instance, and a second player crashed adding it
        App.eventViewModelInstance.mScreenSelectResult.observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean) = VideoPlayerActivity2CreateObserverClosure10(value)
        })
        // Puts the sent danmaku on screen at once, then keeps barrageList sorted with the given
        // comparator.
        mViewModel.barrageSendData.observe(this) {
            mBinding.detailPlayer.addDmaku(it, true)
            barrageList.add(it)
            // Every send re-sorts the list by time.
            if (barrageList.size > 1) {
                val sortedList = barrageList.sortedWith(VideoPlayerActivity2CreateObserverInvokeInlinedSortByClosure11x1())
                barrageList.clear()
                barrageList.addAll(sortedList)
            }
        }
        mViewModel.barrageListData.observe(this) { list ->
            list.let {
                // Danmaku with status 0 are kept only when the current user sent them; the view is
                // then moved to the current second.
                if (it.isNotEmpty() && mBinding.detailPlayer != null) {
                    val newList = ArrayList<BarrageBean>()
                    // status 为 0 的弹幕只保留当前用户自己发送的
                    it.forEachIndexed { index, bean ->
                        if (bean.status != 0 || (bean.status == 0 && bean.user_id == MMKVUtil.getUserId())) {
                            newList.add(bean)
                        }
                    }
                    mBinding.detailPlayer.adDmakuList(newList)
                    barrageList.addAll(newList)

                }
                mBinding.detailPlayer.dmakuSeekTo(currentPlaySeconds * 1000L)
            }
        }
        commentsViewModel.total.observe(this) {
            // Counts above 99 show as "99+".
            mBinding.tvCommentCount.text = if (it > 99) "99+" else "$it"
        }
        // Decides what to do with unlock info. With a price and no automatic unlock (auto-unlock
        // off, points short, or a download), the dialog opens and the preview tip shows 2.5 s
        // later; otherwise the episode is unlocked at once. Without a price, a download that is
        // short of points is unlocked; otherwise the line is reloaded. A null answer parses
        // waiting downloads and shows the unlock-failed toast.
        mViewModel.movieUnlockRequiredData.observe(this) { data ->
            data?.let { ret ->
                movieUnlockRequired = ret
                if (ret.points_required > 0) {
                    if (!App.isAutoUnlock(videoId) || ret.points_needed != 0 || ret.isDownload) {
                        showIntegralPlayUrlDialog()
                        uiHandler.postDelayed({
                            updateLoadingView(
                                PlayLoadingAnimation.INTEGRAL_VIP, "正在预览视频", "${if (MMKVUtil.isLogin()) "" else "登录后可解锁"}观看完整版"
                            )
                        }, 2500)
                    } else {
                        mViewModel.requestMovieUnlock(
                            videoId,
                            playItemList[mViewModel.playPosition].episode_id,
                            playItemList[mViewModel.playPosition].from_code,
                            playItemList[mViewModel.playPosition].urlForAnalysis,
                            false
                        )
                        integralPlayUrlDialog?.dismiss()
                        return@let
                    }
                } else {
                    if (ret.isDownload && ret.points_needed > 0) {
                        mViewModel.requestMovieUnlock(
                            videoId,
                            ret.episode_ids,
                            playItemList[mViewModel.playPosition].from_code,
                            playItemList[mViewModel.playPosition].urlForAnalysis,
                            false,
                            !TextUtils.isEmpty(ret.episode_name)
                        )
                        return@let
                    } else {
                        applyCachedParse(mViewModel.playPosition, false)
                        playResource(currentIndex, true)
                        val mapKey =
                            if (TextUtils.isEmpty(playItemList[mViewModel.playPosition].originalUrl)) playItemList[mViewModel.playPosition].play_url else playItemList[mViewModel.playPosition].originalUrl
                        // A cached preview entry is marked non-preview now that nothing is owed;
                        // otherwise the waiting download parses run.
                        if (AppConfigModel.videoParseData.containsKey(mapKey)) {
                            if (AppConfigModel.videoParseData[mapKey]?.second!!) {
                                AppConfigModel.videoParseData[mapKey!!] = Pair(
                                    AppConfigModel.videoParseData[mapKey]?.first!!, false
                                )
                            } else {
                                downloadNeedParse()
                            }
                        } else {
                            downloadNeedParse()
                        }
                    }
                }
            } ?: kotlin.run {
                downloadNeedParse()
                showToast("解锁异常")
            }
        }
        mViewModel.movieUnlockData.observe(this) { data ->
            data?.let { ret ->
                if (ret.isDownload || ret.total_unlock > -1) {
                    this@VideoPlayerActivity2.downloadNeedParse()
                }
            } ?: run {
                playUrl(null)
            }
            isPlayerReady = false
        }
        // Drops the login prompt from the tip bar once the user logs in.
        App.eventViewModelInstance.loginChange.observe(this) { loginChange ->
            removeLoginTip()
        }
        // Reloads the local tasks after a deletion elsewhere and rebuilds each episode's
        // downloading and downloaded marks with the same group-name format as downloadTask.
        App.eventViewModelInstance.notifyDownloadDeleteChangeData.observe(this) {
            downloadTasks = CacheUtil.downloadList2
            playItemList.forEach { item ->
                item.isDownloading = false
                item.isDownlaoded = false
                downloadTasks.forEach { downTask ->
                    val groupName = "${videoId}_${playResourceList[currentIndex].name}_${currentIndex}_${playItemList.indexOf(item)}_${playResourceList[currentIndex].code}"

                    if (groupName == downTask.mGroupName) {
                        item.isDownloading = true
                        item.isDownlaoded = getLocalPath2(downloadTasks, groupName).isNotEmpty()
                    }
                }
            }
            if (::teleplayAdapter.isInitialized) {
                teleplayAdapter.notifyDataSetChanged()
                videoInfoFragment.refreshSelectSeveralAdapter()
            }
            LogUtil.e("xxx", "-----notifyDownloadDeleteChangeData-----")
        }
    }

    override fun getRootLayout(): View {
        // The binding is created here, before any other code reads mBinding.
        mBinding = ActivityPlayerBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
        // Loaded before initIntentData, so the first updatePlayList can mark downloaded episodes.
        downloadTasks = CacheUtil.downloadList2
        initIntentData()
        // Built after initIntentData because it needs the videoId read from the intent. A restored
        // pager shows the tabs the FragmentManager restored under its tags, so those are kept.
        (supportFragmentManager.findFragmentByTag("android:switcher:${mBinding.viewPager1.id}:0") as VideoInfoFragment?)?.let { videoInfoFragment = it }
        commentsFragment = supportFragmentManager.findFragmentByTag("android:switcher:${mBinding.viewPager1.id}:1") as CommentsFragment? ?: CommentsFragment.newInstance(videoId)
        bindVideoAndComment()
    }

    override fun isDarkMode(): Boolean {
        return true
    }

    /**
     * Back leaves fullscreen first, then closes the episode panel, and only then sets the result
     * and closes the screen.
     */
    override fun onBackPressed() {
        // 全屏时先退回窗口模式
        if (mBinding.detailPlayer.playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            mBinding.detailPlayer.handleSwitchPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
            return
        }
        // 选集面板展开时先收起
        if (mBinding.clDown.visibility == View.VISIBLE) {
            mBinding.clDown.visibility = View.GONE
            return
        }
        setActivityResult()
        super.onBackPressed()
    }


    @SuppressLint("CheckResult")
    override fun onClick(param: String, position: Int, pointType: Int) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("当前无网络，请检查网络后再试")
            return
        }
        when (param) {
            "selectSeveralAdapter" -> {
                if (playItemList.size <= 1) {
                    return
                }
                //更新上一集播放的进度
                if (mViewModel.playPosition < playItemList.size) CacheUtil.setLocalPlayHistory(
                    playItemList[mViewModel.playPosition].episode_id,
                    currentPlaySeconds
                )
                mViewModel.playPosition = position
                Log.d("lakPosition", position.toString())
                // The chosen episode starts at its own saved second from CacheUtil.
                playCurrentItem(CacheUtil.getLocalPlayHistory(playItemList[position].episode_id))

            }
            //点击猜你喜欢
            "recommendAdapter" -> {
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    showToast("当前无网络，请检查网络后再试")
                    return
                }

                // Opens the recommended video and resets the comments tab to its id.
                startActivity(this, recommendItemList[position].id)
                commentsFragment.reset(recommendItemList[position].id)
                videoInfoFragment.setSelectSeveral(0)


            }
            //点击更多
            "tvSeveralMore" -> {
                // Opens the episode panel in selection mode; downloadImg opens it in download
                // mode.
                if (::teleplayAdapter.isInitialized) {
                    downloadMode = false
                    teleplayAdapter.setDownloadMode(false)
                    mBinding.clDown.visibility = View.VISIBLE
                }
            }
            //点击分享
            "ivShare" -> {
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    showToast("当前无网络，请检查网络后再试")
                    return
                }
                ShareActivity.startActivity(this, videoDetail.toJson())
            }
            //点击下载
            "downloadImg" -> {
                // The episode panel in download mode: its selection goes to teleplayClickListener.onDownload.
                if (::teleplayAdapter.isInitialized) {
                    downloadMode = true
                    teleplayAdapter.setDownloadMode(true)
                    mBinding.clDown.visibility = View.VISIBLE
                }
            }
            //点击反馈
            "feedbackImg" -> {
                try {
                    videoDetail?.let {
                        if (MMKVUtil.isLogin()) {
                            var videoNameAndEpisode: String = it.name + playItemList[minOf(mViewModel.playPosition, playItemList.lastIndex)].episode_name
                            if (playResourceList.isNotEmpty()) videoNameAndEpisode += "-" + playResourceList[currentIndex].name
                            val popupWindow =
                                DetailFeedbackWindow(this, videoNameAndEpisode, this, this)
                            popupWindow.showAtLocation(
                                window?.decorView,
                                Gravity.BOTTOM,
                                0,
                                0
                            )
                        } else {
                            showToast(R.string.str_please_login)
                            showLoginSheet2()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // 切换源
            "sourceImg", "normalLine", "pointLine" -> {
                if (playResourceList.isNotEmpty()) {
                    CacheUtil.setPlayResourceList(
                        videoId,
                        playResourceList.toJson()
                    )

                    showResourceList(pointType)
                } else {
                    showToast("暂无播放资源")
                }
            }
            //点击收藏
            "collectionImg" -> {
                // Clickutils throttles repeated taps; the favData observer flips the state when
                // the request succeeds.
                if (!Clickutils.canClick()) {
                    return
                }
                // 点击收藏的时候 先判断是否有登录
                if (MMKVUtil.isLogin()) {
                    if (videoDetail != null) {
                        mViewModel.requestFavData(videoId, videoDetail!!.is_collect, {
                            ToastUtils.show(this, it.errorMsg ?: "")
                        }, true)
                    }

                } else {
                    showToast(R.string.str_please_login)
                    showLoginSheet2()
                }

            }
            //展示info页面
            "llInfo" -> {
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    showToast("当前无网络，请检查网络后再试")
                    return
                }
                mBinding.clInfo.visibility=View.VISIBLE
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Created before super.onCreate so the helper exists by the time createObserver reads it.
        connectivityHelper =
            ConnectivityHelper(this@VideoPlayerActivity2)
        // createObserver reads commentsViewModel, so it is assigned before super.onCreate.
        commentsViewModel = ViewModelProvider(this).get(CommentsViewModel::class.java)
        super.onCreate(savedInstanceState)
        //在app运行时保持屏幕常亮
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mRootView.hideTitleBar()
        mBinding.detailPlayer.setQualityVisible(false)
        // The player starts in fullscreen mode; back and the loading back button return to window
        // mode.
        mBinding.detailPlayer.switchPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN)
        progressDialog = CustomProgressDialog(this)
        progressDialog.setCancelable(false)

        myOrientoinListener = MyOrientoinListener(this@VideoPlayerActivity2)
        // 判断是否开启横竖屏切换的开关
        if (Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            myOrientoinListener.enable()
        }
        // Auto-unlock choices are cleared each time a player screen is created.
        App.clearAutoUnlock()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending tips and panels so no message touches the released player.
        uiHandler.removeCallbacksAndMessages(null)
        // 置为负数，让播放器重新初始化亮度
        AbsPlayer.mScreenBrightness = -1f
        mBinding.detailPlayer.release()

        if (mBinding.detailPlayer.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            mBinding.detailPlayer.resetPlayer()
        }
        App.eventViewModelInstance.refreshHistoryData.postValue(true)

        myOrientoinListener.disable()
    }

    /**
     * Back sets the result here too; the key is still passed on to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setActivityResult()

        }

        return super.onKeyDown(keyCode, event)
    }


    /**
     * 获取猜你喜欢列表响应
     */
    override fun onMovieRecommendListResponse(recommendList: List<RecommendListBean>) {
        recommendItemList.clear()
        recommendItemList.addAll(recommendList)
    }

    /**
     * Reuses this screen for another video: extras are read again, a new detail is requested and
     * listeners are set again. pendingHistoryTime is zeroed so the old video's progress is not
     * reported under the new id, and the player is stopped and reset until the new list arrives.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.intent = intent
        initIntentData()
        setListener()
        pendingHistoryTime = 0
        mBinding.detailPlayer.stopPlay()
        mBinding.detailPlayer.resetPlayer()
    }


    /**
     * In picture-in-picture the video keeps playing and isLoginChecked tells onStop what to do.
     * Otherwise a non-float player pauses and remembers whether it was already paused, and
     * progress is reported.
     */
    override fun onPause() {
        super.onPause()
        if (PictureInPictureHelper.hasPipPermission(this) && isInPictureInPictureMode) {
            // 画中画不执行暂停事件
            isLoginChecked = true
            return
        }
        // 暂停视频
        if (mBinding.detailPlayer.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            isDownloadShown =
                mBinding.detailPlayer.playerState == SuperPlayerDef.PlayerState.PAUSE
            mBinding.detailPlayer.onPause()
            mBinding.detailPlayer.setNeedToPause(true)

        }

        reportPlayHistory()
    }

    /**
     * Hides the top view in picture-in-picture and shows it again afterwards.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        mBinding.viewTop.visibility = if (isInPictureInPictureMode) View.GONE else View.VISIBLE
        mBinding.detailPlayer.windowPlayer.hideTopView()
    }

    // As in the offline player: with the 画中画 setting on, leaving while a video plays enters
    // picture-in-picture.
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Leaving the app while a video plays enters picture-in-picture when the setting is on.
        if (CacheUtil.PIP && mBinding.detailPlayer.playerState == SuperPlayerDef.PlayerState.PLAYING) enterPip()
    }

    // The settings panels' 画中画 switch keeps the setting; turned on, it enters picture-in-picture.
    private fun switchPip(isOpen: Boolean) {
        CacheUtil.PIP = isOpen
        if (isOpen) enterPip()
    }

    /**
     * Enters picture-in-picture at 16:9 on API 31 and above; older versions get a toast.
     */
    private fun enterPip() {
        if (Build.VERSION.SDK_INT >= 31) {
            enterPictureInPictureMode(PictureInPictureParams.Builder().setAspectRatio(Rational(16, 9)).build())
        } else {
            showToast(getString(R.string.not_support_pip))
        }
    }



    override fun onResume() {
        super.onResume()

        isLoginChecked =false
        // Resumes a playing or paused player unless a VIP view shows or it was paused before
        // onPause, then applies the same resume steps again through resumePlayback.
        if (mBinding.detailPlayer.playerState == SuperPlayerDef.PlayerState.PLAYING
            || mBinding.detailPlayer.playerState == SuperPlayerDef.PlayerState.PAUSE) {
            if (!mBinding.detailPlayer.isShowingVipView && !isDownloadShown){
                mBinding.detailPlayer.onResume()
            }
            if (mBinding.detailPlayer.playerMode == SuperPlayerDef.PlayerMode.FLOAT){
                mBinding.detailPlayer.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
            }
        }
        resumePlayback()
    }

    override fun onStart() {
        super.onStart()
        // Returning to the foreground while in picture-in-picture resumes playback.
        if (PictureInPictureHelper.hasPipPermission(this) && isInPictureInPictureMode){
            // 判断是否为画中画模式，如果是则执行恢复播放事件
            mBinding.detailPlayer.onResume()
        }
    }

    override fun onStop() {
        super.onStop()
        // isLoginChecked is true only when onPause ran in picture-in-picture. An interactive
        // screen then means the window was closed, so the activity finishes; a screen that turned
        // off only pauses.
        if (PictureInPictureHelper.hasPipPermission(this) && isLoginChecked){
            val pm: PowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
             if (pm.isInteractive) {
                 // 点击画中画模式
                 finish()
             } else {
                 // 锁闭屏幕模式
                 mBinding.detailPlayer.onPause()
             }
        }
    }


    /**
     * Connects the screen's buttons and panels. onNewIntent calls it again, so the ViewPager2
     * callback is unregistered before it is registered anew.
     */
    override fun setListener() {
        super.setListener()
        mBinding.viewDownBg.setOnClickListener {
            clearDownloadSelection()
        }
        mBinding.imgDownClose.setOnClickListener {
            clearDownloadSelection()
        }
        mBinding.llDownloadSourceName.setOnClickListener {
            saveResourcesAndPlay()
        }
        // Taps on the skip bar do nothing.
        mBinding.tvSkipStart.setOnClickListener { }
        mBinding.playErrorBack.setOnClickListener {
            onBackClick(it)
        }
        mBinding.playDLNABack.setOnClickListener {
            onCloseClick(it)
        }
        mBinding.playLoadingBack.setOnClickListener {
            onExitClick(it)
        }
        mBinding.tvExitTV.setOnClickListener {
            onStopProjectionClick(it)
        }
        mBinding.tvSwitchTV.setOnClickListener {
             onProjectionClick(it)
        }
        mBinding.tvRefresh.setOnClickListener {
            onRetryClick(it)
        }
        mBinding.tvSwichResource.setOnClickListener {
          onDownloadClick(it)
        }
        val instances = AppConfigModel
        // The pause advert is set only when the advert config loaded and has an image.
        if(instances.isAdvertInitSuccess()){
            if(instances.advertData.player_pause!=null&&instances.advertData.player_pause.data!=null&&instances.advertData.player_pause.data.image.isNotEmpty()){
                mBinding.detailPlayer.fullScreen.setPlayerAdModel(instances.advertData.player_pause.data.image,instances.advertData.player_pause.data.url)
            }

        }
        // The info panel swallows taps so they do not reach the views below it.
        mBinding.clInfo.setOnClickListener { }
        mBinding.viewInfoBg.setOnClickListener {
            hideInfoPanel()
        }
        mBinding.imgInfoClose.setOnClickListener {
            hideInfoPanel()
        }
        mBinding.playLoadingBackFull.setOnClickListener {
            switchToWindowMode()
        }
        mBinding.let {
            it.tvSendDanmaku.setOnClickListener {
                showBarrageInput()
            }
            it.ivDanmakuControl.apply {
               // Danmaku start as on; toggleDanmaku reads this tag.
               tag =1
                setImageResource(R.drawable.icon_danmaku_open_new)
                setOnClickListener {
                 toggleDanmaku()
                }
            }

        }
        mBinding.rlPlayerFinishPreview?.findViewById<TextView>(R.id.tv_integral_Login)?.setOnClickListener {
            showLoginSheet()
        }
        mBinding.llProgressTips.setOnClickListener {
            onPreviewUnlockClick()
        }
    
        // The second tab set (tabLayout/vp2).
        mBinding.tabLayout.getTabAt(0)?.view?.setOnClickListener {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                showToast("当前无网络，请检查网络后再试")
                return@setOnClickListener
            }
            mBinding.vp2.currentItem = 0
        }

        mBinding.tabLayout.getTabAt(1)?.view?.setOnClickListener {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                showToast("当前无网络，请检查网络后再试")
                return@setOnClickListener
            }
            // The second tab still opens when logged out; the login sheet appears above it.
            if (!MMKVUtil.isLogin()) {
                showToast(R.string.str_please_login)
                showLoginSheet2()
            }
            mBinding.vp2.currentItem = 1
        }

        vp2PageCallback?.let { mBinding.vp2.unregisterOnPageChangeCallback(it) }
        vp2PageCallback = object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Opening the second page shows the progress dialog.
                if (position == 1) {
                    progressDialog.show()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        }
        mBinding.vp2.registerOnPageChangeCallback(vp2PageCallback!!)
    }

    /**
     * Connects the player callbacks and the skip settings. Saved intro and ending skips are shown
     * in both control panels, and a change from either panel is saved per video and mirrored to
     * both.
     */
    override fun setView() {
        super.setView()
        setupPlayerCallbacks()
        mBinding.apply {
            var skipStart: Int? = MMKVUtil.getSkipStart(videoId);
            if (skipStart != null) {
                detailPlayer.fullScreen.moreView.setSkipStartValue(skipStart)
                detailPlayer.windowPlayer.setSkipStartValue(skipStart)

            }
            var skipEnd: Int? = MMKVUtil.getSkipEnd(videoId);
            if (skipEnd != null) {
                detailPlayer.fullScreen.moreView.setSkipEndValue(skipEnd)
                detailPlayer.windowPlayer.setSkipEndValue(skipEnd)
            }
            detailPlayer.fullScreen.moreView.setSkipCallBack(object : VodMoreViewFullScreen.SkipCallBack{
                override fun skipEnd(endtime: Int) {
                    MMKVUtil.setSkipEnd(endtime,videoId)
                    detailPlayer.fullScreen.moreView.setSkipEndValue(endtime)
                    detailPlayer.windowPlayer.setSkipEndValue(endtime)
                }

                override fun skipStart(starttime: Int) {
                    MMKVUtil.setSkipStart(starttime,videoId)
                    detailPlayer.fullScreen.moreView.setSkipStartValue(starttime)
                    detailPlayer.windowPlayer.setSkipStartValue(starttime)
                }

                override fun switchPIP(isOpen: Boolean) = switchPip(isOpen)
            })
            detailPlayer.windowPlayer.setSkipCallBack(object : VodMoreView.SkipCallBack{
                override fun skipEnd(endtime: Int) {
                    MMKVUtil.setSkipEnd(endtime,videoId)
                    detailPlayer.fullScreen.moreView.setSkipEndValue(endtime)
                    detailPlayer.windowPlayer.setSkipEndValue(endtime)
                }

                override fun skipStart(starttime: Int) {
                    MMKVUtil.setSkipStart(starttime,videoId)
                    detailPlayer.fullScreen.moreView.setSkipStartValue(starttime)
                    detailPlayer.windowPlayer.setSkipStartValue(starttime)
                }

                override fun switchPIP(isOpen: Boolean) {
                    switchPip(isOpen)
                }

            })

        }

    }

    companion object{
        /**
         * Starts the player for video id; the other overloads add an episode position, a download
         * task, or an episode id with its progress as text for initIntentData to parse.
         */
        fun startActivity(context: Context?,id:String) {
            var intent = Intent(context,VideoPlayerActivity2::class.java)
            intent.putExtra("id",id)
            context?.startActivity(intent)
        }

        fun startActivity(context: Context?, id: String, playPosition: Int) {
            var intent = Intent(context, VideoPlayerActivity2::class.java)
            intent.putExtra("id",id)
            intent.putExtra("playPosition", playPosition)
            context?.startActivity(intent)
        }


        fun startActivity(context: Context?, id: String, videoTask: String) {
            var intent = Intent(context, VideoPlayerActivity2::class.java)
            intent.putExtra("id", id)
            intent.putExtra("video_download_task", videoTask)
            context?.startActivity(intent)
        }

        /**
         *  初始化播放位置
         */
        fun startActivity(
            context: Context?,
            id: String,
            episode_id: String,
            playProgress: String
        ) {
            var intent = Intent(context, VideoPlayerActivity2::class.java)
            intent.putExtra("id", id)
            intent.putExtra("episode_id", episode_id)
            intent.putExtra("playProgress", playProgress)
            context?.startActivity(intent)
        }

        fun startActivity(
            context: Context?,
            id: String,
            episode_id: String,
            playProgress: String,
            autoChangeToIntegral: Boolean
        ) {
            var intent = Intent(context, VideoPlayerActivity2::class.java)
            intent.putExtra("id", id)
            intent.putExtra("episode_id", episode_id)
            intent.putExtra("playProgress", playProgress)
            // Also asks the detail observer to prefer a type-1 line with episodes.
            intent.putExtra("autoChangeToIntegral", autoChangeToIntegral)
            context?.startActivity(intent)
        }

    }

}
