package com.privetia.app.ui.player

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.TextUtils
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.ConnectivityHelper
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import com.privetia.app.R
import com.privetia.app.adapter.FragmentAdapter
import com.privetia.app.adapter.MemberslAdapter
import com.privetia.app.adapter.VideoTeleplayViewpagerAdpter
import com.privetia.app.databinding.ActivityPlayerBinding
import com.privetia.app.model.AdsBean
import com.privetia.app.model.MembersItemBean
import com.privetia.app.model.MovieUnlockRequiredBean
import com.privetia.app.model.PlayResourceItemBean
import com.privetia.app.model.PlayResourceListBean
import com.privetia.app.model.RecommendListBean
import com.privetia.app.model.VideoDetailBean
import com.privetia.app.model.isDownContain2
import com.privetia.app.ui.vodownload.VideoTaskItem2
import com.privetia.app.utils.UIUtil
import com.privetia.app.videolist.DensityUtils
import com.privetia.app.videolist.ToastUtils
import com.privetia.app.viewmodel.CommentsViewModel
import com.privetia.app.viewmodel.PlayerViewModel
import com.privetia.app.widget.dialog.CustomProgressDialog
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.SuperPlayerView
import com.tencent.liteav.demo.superplayer.model.BarrageBean
import com.tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer
import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicInteger

/**
 * Player screen: plays the selected episode, drives the episode pages and download selection, and
 * shows tips through uiHandler.
 */
class VideoPlayerActivity2 : BaseVMActivity<PlayerViewModel, ActivityPlayerBinding>() ,VideoInfoFragment.VideoInfoInterface {

    private var videoDetail: VideoDetailBean? = null
    private var playResourceList: List<PlayResourceListBean> = ArrayList()
    private var currentIndex = 0
    private var episodeId = "0"
    private var historyProgress = 0
    private var currentPlaySeconds = 0
    private var lastProgress = 0
    private var totalDuration = 0

    private var barrageList = mutableListOf<BarrageBean>()
    private var barrageContent = ""

    private var isPlayerReady = false
    private var isFirstPlay = false
    private var isPaused = false
    private var isLandscape = false
    private var isPlayCompleted = false
    private var isSkipEnd = false
    private var isDetailLoaded = false
    private var isResumed = false
    private var hasShownMobileTip = false

    private var playStartTime = 0L
    private var lastClickTime = 0L

    private var currentPage = 1
    private var playHistory: List<VideoDetailBean> = ArrayList()
    private var recommendItemList: List<RecommendListBean> = ArrayList()
    private var adsList: List<AdsBean> = ArrayList()
    /**
     * Seconds shown by the skip-ending countdown in message 102, lowered once per tick.
     */
    private var retryLimit = 5

    //视频ID
    private var videoId = ""
    private var sourceCode = ""
    private var videoName = ""
    private var videoCover = ""
    private var currentPlayUrl: String? = null

    //播放地址数据
    var playItemList: List<PlayResourceItemBean> = ArrayList()
        private set

    private var downloadedKeys: MutableSet<String> = mutableSetOf()
    private var downloadedGroups: MutableSet<String> = mutableSetOf()
    private var pendingKeys: MutableSet<String> = mutableSetOf()

    private var downloadTasks: List<VideoTaskItem2> = ArrayList()
    private var selectedCount = 0

    private lateinit var teleplayAdapter: VideoTeleplayViewpagerAdpter

    private lateinit var membersAdapter: MemberslAdapter
    lateinit var myOrientoinListener: MyOrientoinListener
    private var membersList: List<MembersItemBean> = ArrayList()

    private val handler = Handler()
    private var pendingHistoryTime = 0

    //fragment
    private val fragmentList: List<Fragment> = ArrayList()
    private var videoInfoFragment = VideoInfoFragment.newInstance()
    lateinit var commentsFragment: CommentsFragment

    private lateinit var progressDialog: CustomProgressDialog
    private var integralPlayUrlDialog: IntegralPlayUrlDialog? = null

    private var downloadMode: Boolean = false
    private var isDownloadShown = false

    private val downloadIndexList: MutableList<Int> = mutableListOf()

    private var fragmentAdapter: FragmentAdapter? = null


    private lateinit var commentsViewModel: CommentsViewModel
    private var isUnlockRequired: Boolean = false
    private var movieUnlockRequired: MovieUnlockRequiredBean? = null
    private val counter            = AtomicInteger(0)
    private val downloadKeys       = ArrayList<String>()

    private var parseJob: Job? = null

    private var connectivityHelper: ConnectivityHelper? = null

    inner class MyOrientoinListener : OrientationEventListener {
        var mContext: Context? = null

        constructor(context: Context?) : super(context)

        constructor(context: Context?, rate: Int) : super(context, rate)

        @SuppressLint("SourceLockedOrientationActivity")
        override fun onOrientationChanged(orientation: Int) {
            // Only fullscreen playback follows the sensor. In any other mode, every orientation
            // event pins the activity to portrait.
            if (mBinding!!.detailPlayer!!.playerMode === SuperPlayerDef.PlayerMode.FULLSCREEN) {
                handleOrientation(orientation)
            } else {
                this@VideoPlayerActivity2.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }


    private fun applySavedSkipStart() {
        //局部缓存读取
        MMKVUtil.getSkipStart(videoId)?.let {
            // A saved offset of zero or less is ignored and no tip is shown.
            if (it <= 0) {
                return
            }
            updateLoadingView(
                PlayLoadingAnimation.NORMAL,
                "已为您跳过片头"
            )
            localPlayHistory = it
            // The tip stays for 2000 ms, then message 103 hides it.
            uiHandler.sendEmptyMessageDelayed(103, 2000)
        }
    }

    private fun updateLoadingView(status: PlayLoadingAnimation, tips1: String? = null, tips2: String? = null) {
        with(mBinding) {
            when (status) {
                PlayLoadingAnimation.NORMAL -> {
                    llProgressTips!!.visibility = View.VISIBLE
                    tvProgressTips!!.visibility = View.VISIBLE
                    tvProgressTips2!!.visibility = View.GONE
                    ivTipsStart!!.visibility = View.GONE
                    // An empty tips1 keeps the text the tip view already has.
                    if (!TextUtils.isEmpty(tips1))
                        tvProgressTips!!.text = tips1
                }

                PlayLoadingAnimation.INTEGRAL_VIP -> {
                    llProgressTips!!.visibility = View.VISIBLE
                    tvProgressTips!!.visibility = View.VISIBLE
                    // The second line and its icon appear together, and only when tips2 is
                    // non-empty.
                    tvProgressTips2!!.visibility =
                        if (TextUtils.isEmpty(tips2)) View.GONE else View.VISIBLE
                    ivTipsStart!!.visibility =
                        if (TextUtils.isEmpty(tips2)) View.GONE else View.VISIBLE
                    // Unlike NORMAL, tips1 is always written here, so a null tips1 clears the
                    // text.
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

    private var localPlayHistory = 0

    /**
     * Runs on the main looper. Codes: 101 hides the skip bar, 102 ticks the skip-ending countdown,
     * 103 hides the tip, 104 shows the finish preview, 105 binds the unlock panel.
     */
    private val uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                101 -> mBinding!!.clSkip!!.visibility = View.GONE
                // A tick runs only while playPosition is inside playItemList; otherwise it is
                // dropped and the countdown stops without advancing.
                102 -> if (playItemList.size > mViewModel.playPosition) {
                    // retryLimit is shown before it is decremented, so from 5 the tip reads 5s, 4s
                    // and so on down to 0s, over six ticks one second apart.
                    val textSpan = SpannableString(retryLimit.toString() + "s后为您跳过片尾")
                    mBinding!!.tvProgressTips.text = textSpan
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

                104 -> {
                    val layoutParams =
                        this@VideoPlayerActivity2.mBinding!!.rlPlayerFinishPreview.getLayoutParams() as RelativeLayout.LayoutParams
                    val isFullScreen =
                        findViewById<SuperPlayerView>(R.id.detail_player).playerMode === SuperPlayerDef.PlayerMode.FULLSCREEN
                    // In fullscreen the preview fills the height with no top margin and the card
                    // is 400dp wide. Inline, it is 216dp tall and 25dp from the top, and the card
                    // spans the width.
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
                    // Logged-in users see the preview card; others see only the login prompt.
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

                105 -> {
                    // msg.obj must be a MovieUnlockRequiredBean, or the cast throws.
                    bindUnlockPanel(msg.obj as MovieUnlockRequiredBean)
                }
            }
        }
    }


    private var resourceClickListener = FullScreenPlayer.ResourceClickListener { position ->
        onFullScreenPositionChanged(this, position)
    }

    private var teleplayClickListener =
        object : VideoTeleplayViewpagerAdpter.TeleplayClickListener {
            override fun onClick(position: Int) {
                // With one item or none, tapping an episode does nothing.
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
                        val videoItem = VideoTaskItem2()
                        videoItem.videoUrl = playItemList!!.get(i2).play_url
                        videoItem.cover = videoDetail?.cover
                        videoItem.fileName = videoDetail?.name + " " + playItemList!!.get(i2).episode_name
                        // The group key is videoId_sourceName_sourceIndex_episodeIndex_sourceCode,
                        // so each episode of each source gets its own key.
                        videoItem.group =
                            videoId + "_" + playResourceList!![currentIndex].name + "_" + currentIndex + "_" + i2 + "_" + playResourceList!![currentIndex].code
                        videoItem.videoId = videoDetail?.id ?: ""
                        videoItem.videoName = videoDetail?.type_name
                        videoItem.player = playResourceList!![currentIndex].name
                        videoItem.player_code = playResourceList!![currentIndex].type
                        videoItem.episodes_id = playItemList!!.get(i2).episode_id

                        LogUtil.e("episodeName => ${videoDetail?.name} ${playItemList!!.get(i2).episode_name}")
                        // Indices already in downloadTasks are collected here and dropped after
                        // the loop, so only new episodes are queued.
                        if (isDownContain2(downloadTasks, videoItem)) {
                            //对于已经下载过的直接删除
                            removeOil.add(i2)
                        }
                    }
                }
                // Removal is by value, since removeOil holds the selected indices themselves.
                selectList?.removeAll(removeOil)

                //开始下载逻辑
                var dismiss = selectList?.isEmpty() == true
                // A null selectList leaves dismiss false, so it goes on to the network check.
                if (dismiss) {
                    showToast("当前剧集都已经在下载啦")
                } else {
                    // The offline check runs only when something is left to download.
                    if (!NetworkUtil.isNetworkAvailable(this@VideoPlayerActivity2)) {
                        ToastUtils.show(this@VideoPlayerActivity2, "当前无网络，请检查网络后再试 ")
                        return
                    }

                }

                // This warning shows on mobile data even when nothing new was queued.
                if (NetworkUtil.isMobile(this@VideoPlayerActivity2)) {
                    showToast("当前是数据网络，请注意流量消耗 ")
                }

                LogUtil.d("readytoplay1", playResourceList[currentIndex].type.toString())

                // Sources of type 0 create tasks directly, and the count toast appears only when
                // no parsing is needed. Every other type goes through handleDownloadSelection.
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
                // Every attempt that gets this far clears the selection and hides the download
                // panel.
                selectList?.clear()
                mBinding!!.clDown.visibility = View.GONE
            }

        }

    // 刷新各页剧集列表并滚动到当前播放的剧集
    private val teleplayScrollRunnable = Runnable {
        // The runnable can run before the adapter is set; then it does nothing.
        if (::teleplayAdapter.isInitialized) {
            val size = teleplayAdapter.recyclerViews.size
            for (i in 0 until size) {
                teleplayAdapter.recyclerViews[i].adapter?.notifyDataSetChanged()
            }
            // Pages hold 50 episodes, so position 120 is row 20 on its page.
            val positionInPage = mViewModel.playPosition % 50
            mBinding.viewPager.currentItem =
                UIUtil.getVodLocation(mViewModel.playPosition + 1) - 1
            // Any exception while looking up the current page's RecyclerView is printed, and the
            // scroll is skipped.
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


}
