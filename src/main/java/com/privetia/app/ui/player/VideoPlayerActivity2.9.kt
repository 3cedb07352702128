package com.privetia.app.ui.player

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.ConnectivityHelper
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.adapter.VideoTeleplayViewpagerAdpter
import com.privetia.app.databinding.ActivityPlayerBinding
import com.privetia.app.model.MembersItemBean
import com.privetia.app.model.PlayResourceItemBean
import com.privetia.app.model.PlayResourceListBean
import com.privetia.app.model.RecommendListBean
import com.privetia.app.model.VideoDetailBean
import com.privetia.app.ui.vodownload.VideoTaskItem2
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.Clickutils
import com.privetia.app.videolist.ToastUtils
import com.privetia.app.viewmodel.CommentsViewModel
import com.privetia.app.viewmodel.PlayerViewModel
import com.privetia.app.widget.dialog.CustomProgressDialog
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.helper.PictureInPictureHelper
import com.tencent.liteav.demo.superplayer.ui.player.AbsPlayer
import java.util.concurrent.atomic.AtomicInteger

class VideoPlayerActivity2 : BaseVMActivity<PlayerViewModel, ActivityPlayerBinding>(),
    VideoInfoFragment.VideoInfoInterface {
    val currentProgress = AtomicInteger(0)
    private var isLoginChecked = false

    /**
     * 切换集数时从本地播放历史读取的开始播放时间
     */
    private var localPlayHistory = 0

    /**
     * 当前集已播放到的秒数，切换集数时存入本地播放历史
     */
    private var currentPlaySeconds = 0

    /**
     * 等待登录成功后更新播放时长
     */
    private var pendingHistoryTime = 0


    private var integralPlayUrlDialog: IntegralPlayUrlDialog? = null
    private var isDownloadShown = false


    /**
     * 是否处于下载模式
     */
    private var downloadMode = false

    private var connectivityHelper: ConnectivityHelper? = null
    private lateinit var commentsViewModel: CommentsViewModel
    val handler = Handler()
    private val uiHandler = Handler(Looper.getMainLooper())

    private lateinit var progressDialog: CustomProgressDialog

    private var videoId = ""
    lateinit var myOrientoinListener: MyOrientoinListener
    var playItemList = mutableListOf<PlayResourceItemBean>()
    var membersList = mutableListOf<MembersItemBean>()
    private var videoDetail: VideoDetailBean? = null
    /**
     * Index into playResourceList for the source currently in use.
     */
    private var currentIndex = 0//当前播放源的下标
    /**
     * Starts as "0" until an episode is chosen.
     */
    var mEpisodeId = "0" //当前播放集的id
    private var batchDownload = false


    /**
     * 批量下载的任务集合
     * */
    private var downloadTasks: MutableList<VideoTaskItem2> = mutableListOf()

    /**
     * 批量下载任务的json字符串
     * */
    var videoTaskGson :String ?= null

    /**
     * 已经下载的视频的id
     * */
    private var downloadedKeys: MutableSet<String> = mutableSetOf()

    /**
     * 已经下载的视频分组
     * */
    private var downloadedGroups: Set<String> = mutableSetOf()


    /**
     * 源的集合
     * */
    private var playResourceList = mutableListOf<PlayResourceListBean>()


    /**
     * 猜你喜欢的集合
     * */
    var recommendItemList = mutableListOf<RecommendListBean>()
    var videoInfoFragment = VideoInfoFragment.newInstance()
    lateinit var commentsFragment: CommentsFragment
     var teleplayAdapter: VideoTeleplayViewpagerAdpter ?= null
    override fun getRootLayout(): View {
        mBinding = ActivityPlayerBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
        downloadTasks = CacheUtil.downloadList2
        initIntentData()
        // Built after initIntentData because it needs the videoId read from the intent.
        commentsFragment = CommentsFragment.newInstance(videoId)
        bindVideoAndComment()
    }

    override fun isDarkMode(): Boolean {
        return true
    }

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
                // With one episode or none there is nothing to switch to.
                if (playItemList.size <= 1) {
                    return
                }
                //更新上一集播放的进度
                CacheUtil.setLocalPlayHistory(
                    playItemList[mViewModel.playPosition].episode_id,
                    currentPlaySeconds
                )
                mViewModel.playPosition = position
                Log.d("lakPosition", position.toString())
                // The new episode starts from its stored local position rather than from zero.
                localPlayHistory =
                    CacheUtil.getLocalPlayHistory(playItemList[position].episode_id)!!
                playCurrentItem()

            }
            //点击猜你喜欢
            "recommendAdapter" -> {
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    showToast("当前无网络，请检查网络后再试")
                    return
                }

                startActivity(this, recommendItemList[position].id)
                // Points the comments at the recommended video and moves episode selection back to
                // the first item.
                commentsFragment.reset(recommendItemList[position].id)
                videoInfoFragment.setSelectSeveral(0)


            }
            //点击更多
            "tvSeveralMore" -> {
                teleplayAdapter?.let {
                    downloadMode = false
                    it.setDownloadMode(false)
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
            }
            //点击反馈
            "feedbackImg" -> {
                try {
                    videoDetail?.let {
                        if (MMKVUtil.isLogin()) {
                            var videoNameAndEpisode: String = it.name + playItemList[mViewModel.playPosition].episode_name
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
                    // Caches the source list under this videoId before the picker is shown.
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
                // Throttles repeated taps so one click sends a single favourite request.
                if (!Clickutils.canClick()) {
                    return
                }
                // 点击收藏的时候 先判断是否有登录
                if (MMKVUtil.isLogin()) {
                    if (videoDetail != null) {
                        // Passes the video's current is_collect state along with the request.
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


    override fun setListener() {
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
            // The login sheet is shown, but the comments page still opens.
            if (!MMKVUtil.isLogin()) {
                showToast(R.string.str_please_login)
                showLoginSheet2()
            }
            mBinding.vp2.currentItem = 1
        }

        mBinding.vp2.registerOnPageChangeCallback(object :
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
                // Page 1 holds the comments. The dialog cannot be cancelled by the user.
                if (position == 1) {
                    progressDialog.show()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        })
    }


    inner class MyOrientoinListener : OrientationEventListener {
        var mContext: Context? = null

        constructor(context: Context?) : super(context)

        constructor(context: Context?, rate: Int) : super(context, rate)

        override fun onOrientationChanged(orientation: Int) {
            // The sensor orientation is followed only in fullscreen. Any other mode is held in
            // portrait.
            if (mBinding.detailPlayer.playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
                handleOrientation(orientation)
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature has to run before any content is added to the window, so it stays
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        connectivityHelper =
            ConnectivityHelper(this@VideoPlayerActivity2)
        commentsViewModel = ViewModelProvider(this).get(CommentsViewModel::class.java)
        super.onCreate(savedInstanceState)
        //在app运行时保持屏幕常亮
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mRootView.hideTitleBar()
        mBinding.detailPlayer.setQualityVisible(false)
        mBinding.detailPlayer.switchPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN)
        progressDialog = CustomProgressDialog(this)
        progressDialog.setCancelable(false)

        myOrientoinListener = MyOrientoinListener(this@VideoPlayerActivity2)
        // 判断是否开启横竖屏切换的开关
        if (Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            myOrientoinListener.enable()
        }
        App.clearAutoUnlock()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending UI callbacks so none run after the activity is destroyed.
        uiHandler.removeCallbacksAndMessages(null)
        // 置为负数，让播放器重新初始化亮度
        AbsPlayer.mScreenBrightness = -1f
        mBinding.detailPlayer.release()

        // A player in FLOAT mode is left without reset.
        if (mBinding.detailPlayer.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            mBinding.detailPlayer.resetPlayer()
        }
        // Asks observers to reload history, since this session may have changed it.
        App.eventViewModelInstance.refreshHistoryData.postValue(true)

        myOrientoinListener.disable()
    }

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

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the activity's intent first so initIntentData reads the new extras, not the
        // ones from the first launch.
        this.intent = intent
        initIntentData()
        setListener()
        // Clears any history time still waiting for login, so it is not written against the new
        // video.
        pendingHistoryTime = 0
        mBinding.detailPlayer.stopPlay()
        mBinding.detailPlayer.resetPlayer()
    }


    override fun onPause() {
        super.onPause()
        if (PictureInPictureHelper.hasPipPermission(this) && isInPictureInPictureMode) {
            // 画中画不执行暂停事件
            isLoginChecked = true
            return
        }
        // 暂停视频
        if (mBinding.detailPlayer.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            // Records whether the user had already paused before leaving, so onResume does not
            // start a video the user stopped.
            isDownloadShown =
                mBinding.detailPlayer.playerState == SuperPlayerDef.PlayerState.PAUSE
            mBinding.detailPlayer.onPause()
            mBinding.detailPlayer.setNeedToPause(true)

        }

        reportPlayHistory()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // The top bar is hidden in picture-in-picture and shown again when leaving it.
        mBinding.viewTop.visibility = if (isInPictureInPictureMode) View.GONE else View.VISIBLE
        mBinding.detailPlayer.windowPlayer.hideTopView()
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }



    override fun onResume() {
        super.onResume()

        isLoginChecked =false
        if (mBinding.detailPlayer.playerState == SuperPlayerDef.PlayerState.PLAYING
            || mBinding.detailPlayer.playerState == SuperPlayerDef.PlayerState.PAUSE) {
            // Resumes only if no VIP view is showing and the video was playing before onPause.
            if (!mBinding.detailPlayer.isShowingVipView && !isDownloadShown){
                mBinding.detailPlayer.onResume()
            }
            // A player left in FLOAT mode is brought back to the window when the activity returns.
            if (mBinding.detailPlayer.playerMode == SuperPlayerDef.PlayerMode.FLOAT){
                mBinding.detailPlayer.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
            }
        }
        resumePlayback()
    }

    override fun onStart() {
        super.onStart()
        if (PictureInPictureHelper.hasPipPermission(this) && isInPictureInPictureMode){
            // 判断是否为画中画模式，如果是则执行恢复播放事件
            mBinding.detailPlayer.onResume()
        }
    }

    override fun onStop() {
        super.onStop()
        // Only acts after a PiP pause. With the screen still interactive, the PiP window was
        // dismissed and the activity finishes. With the screen off, playback is only paused.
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

    companion object {
        /**
         * Intent extra key for the id of the video to open.
         */
        const val VIDEO_ID = "videoId"
        /**
         * Intent extra key for an Int episode, set only by the second startActivity overload.
         */
        const val EPISODE = "episode"
        fun startActivity(context: Context, videoId: String) {
            context.startActivity(Intent(context, VideoPlayerActivity2::class.java).apply {
                putExtra(VIDEO_ID, videoId)
            })
        }

        fun startActivity(context: Context, videoId: String, episode: Int) {
            context.startActivity(Intent(context, VideoPlayerActivity2::class.java).apply {
                putExtra(VIDEO_ID, videoId)
                putExtra(EPISODE, episode)
            })
        }
    }
}
