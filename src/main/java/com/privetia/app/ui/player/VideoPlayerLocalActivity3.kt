package com.privetia.app.ui.player

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.ActionBar
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.provider.Settings
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.util.Rational
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.annotation.OptIn
import androidx.annotation.RequiresApi
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
import androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.sylatro.library.base.BaseApp
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import com.sylatro.library.util.DeviceUtil
import com.sylatro.library.util.DpiHelper
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.adapter.SelectSeveralAdapter
import com.privetia.app.adapter.VideoPlayerResourcesAdapter
import com.privetia.app.adapter.VideoTeleplayViewpagerAdpter
import com.privetia.app.databinding.ActivityPlayerLocal3Binding
import com.privetia.app.downoadvideo.DownloadUtil
import com.privetia.app.model.PlayResourceItemBean
import com.privetia.app.model.PlayResourceListBean
import com.privetia.app.model.VideoDetailBean
import com.privetia.app.model.screendevice.CastBean
import com.privetia.app.router.Router
import com.privetia.app.ui.player.floating.FloatingManager
import com.privetia.app.ui.vodownload.Download
import com.privetia.app.ui.vodownload.VideoTaskItem2
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.UIUtil
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.PlayerViewModel
import com.tencent.liteav.demo.superplayer.SuperPlayerView
import com.tencent.liteav.demo.superplayer.helper.PictureInPictureHelper
import com.tencent.liteav.demo.superplayer.model.utils.VideoGestureDetector
import com.tencent.liteav.demo.superplayer.ui.player.AbsPlayer
import com.tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer
import com.tencent.liteav.demo.superplayer.ui.player.WindowPlayerSettingsPop
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.PointSeekBar
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs

@SuppressLint("UnsafeOptInUsageError")
class VideoPlayerLocalActivity3 : BaseVMActivity<PlayerViewModel, ActivityPlayerLocal3Binding>(),VodMoreView.Callback,
    VodMoreViewFullScreen.Callback,FastForwardFullScreenView.Callback {

    companion object{
        fun startActivity(context: Context?) {
            val intent = Intent(context, VideoPlayerLocalActivity3::class.java)
            context?.startActivity(intent)
        }

        /**
         * videoTask is a JSON list of VideoTaskItem2, and playPosition is the index to start from.
         */
        fun startActivity(context: Context?, playPosition: Int, videoTask: String) {
            val intent = Intent(context, VideoPlayerLocalActivity3::class.java)
            intent.putExtra("playPosition", playPosition)
            intent.putExtra("video_download_task",videoTask)
            context?.startActivity(intent)
        }
    }



    var videoTaskGson : String? = null
    var videoTask:VideoTaskItem2? = null
    private lateinit var resourcesAdapter:VideoPlayerResourcesAdapter
    lateinit var teleplayAdapter:VideoTeleplayViewpagerAdpter

    private var isFullScreen = false
    private var episodeChanged = false


    private var initialStep=1;

    private var skipCountdown = 5;//跳过片尾倒计时
    @SuppressLint("HandlerLeak")
    private val progressTipsHandler = object: Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                501->{//片头跳过提示隐藏
                    mBinding.clSkip.visibility = View.GONE
                }
                // Each 502 shows the current count and then decrements it. At zero it advances to
                // the next episode; otherwise it queues another 502. skipCountdown goes back to 5
                // only in playNextEpisode.
                502->{//片尾跳过提示显示
                    mBinding.tvProgressTips.visibility = View.VISIBLE
                    val spannableString= SpannableString("${skipCountdown}s后为您跳过片尾")
                    mBinding.tvProgressTips.text=spannableString

                    skipCountdown--

                    if (skipCountdown==0){
                        playPosition++
                        playNextEpisode()
                    }else{
                        sendEmptyMessageDelayed(502, 5000)
                    }
                }
                // Hides the resume or skip tip and slides llProgressTips down from above its
                // resting place (three heights above in full screen). The slide only runs while
                // the player is playing.
                503->{
                    mBinding.llProgressTips.visibility = View.GONE
                    mBinding.tvProgressTips.visibility = View.GONE
                    mBinding.llProgressTips.clearAnimation()
                    val animator:ObjectAnimator
                    if (!isFullScreen){
                        animator = ObjectAnimator.ofFloat(mBinding.llProgressTips, "translationY",
                            -mBinding.llProgressTips.height.toFloat(), 0f)
                    }else{
                        animator = ObjectAnimator.ofFloat(mBinding.llProgressTips, "translationY",
                            -(mBinding.llProgressTips.height*3.0).toFloat(), 0f)
                    }
                    animator.duration = 150
                    if (player.isPlaying){
                        animator.start()
                    }
                }
            }
        }
    }

    /**
     * Filled from the video_download_task JSON. Indexes line up with playItemList.
     */
    var mVideoTasks : List<VideoTaskItem2> = ArrayList()

    /** One item per task of mVideoTasks, same order (built in displayIntentData). */
    var playItemList: MutableList<PlayResourceItemBean> = mutableListOf()
    private var localPath:String=""

    private var movieId:String="";
    private var sourceCode:String="";
    var mEpisodeId=0
    private var downloadMode = false
    private var downloadList : List<VideoTaskItem2> = ArrayList()

    private var startTimeMillis:Long = 0;


    private lateinit var selectSeveralAdapter:SelectSeveralAdapter;

    var playPosition = 0



    internal var mTimer: Timer? = null

    internal val defaultLimit = 6

    private  lateinit var mVideoGestureDetector: VideoGestureDetector
    private lateinit var gestureDetector: GestureDetector

    /**
     * The no-argument Handler uses the creating thread's looper, the main thread here. The other
     * two name the main looper explicitly.
     */
    val handler = Handler()
    private val progressHandler = Handler(Looper.getMainLooper())
    private val positionHandler = Handler(Looper.getMainLooper())

    private val updatePositionRunnable = object : Runnable {
        override fun run() {
            updateTimeProgress()

            // 跳过片尾
            if (player.duration > 0) {
                val skipEnd=MMKVUtil.getSkipEnd(movieId)
                // Fires when the remaining whole seconds, minus the countdown still to run, equal
                // the stored skip-end seconds. Example: a 1,800,000 ms episode at 1,700,000 ms
                // leaves 100 s; with skipCountdown 5 and skip end 95,000 ms, 100 - 5 == 95
                // matches. Message 502 lowers skipCountdown by one, so at normal speed the next
                // tick (99 - 4) matches again and the countdown advances about once per second.
                if(skipEnd!=null&&skipEnd.toInt()>0&&((player.duration-player.currentPosition).toInt()/1000-skipCountdown == skipEnd.toInt()/1000)){
                    // Drop any queued 502 first so only one countdown message is pending, whether
                    // it came from this tick or from the 5 s re-post.
                    progressTipsHandler.removeMessages(502)
                    progressTipsHandler.sendEmptyMessage(502)

                }
            }
            positionHandler.postDelayed(this, 1000) // 每1秒更新一次
        }
    }

    @SuppressLint("HandlerLeak")
    private val clockHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Refreshes the clock and battery every 10 s after the first message from onCreate,
            // until onDestroy removes it.
            if (msg.what == 5) {
                updateBatteryAndTime()
                sendEmptyMessageDelayed(5,10000)
            }
        }
    }

    private fun updateTimeProgress() {
        val currentPosition = player.currentPosition

        val totalDuration = player.duration

        mBinding.curProgress.text = formatTime(currentPosition)
        mBinding.totalProgress.text = formatTime(totalDuration)
    }

    /**
     * Example: 3,725,000 ms gives "01:02:05" and 125,000 ms gives "02:05"; the hour field appears
     * only from one hour up.
     */
    private fun formatTime(timeInMilliseconds: Long): String  {
        val totalSeconds = timeInMilliseconds / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    private fun startPositionUpdates() {
        positionHandler.post(updatePositionRunnable)
    }

    private fun stopPositionUpdates() {
        // 停止更新
        positionHandler.removeCallbacks(updatePositionRunnable)
    }

    /**
     * Reschedules itself every second for as long as the main looper runs it. The seek bar only
     * changes while playing with a known duration.
     */
    private fun registerRxBus() {
        // 每秒刷新一次进度条
        progressHandler.post(object : Runnable {

            override fun run() {
                if (player.isPlaying) {
                    val currentPosition = player.currentPosition
                    val duration = player.duration

                    if (duration > 0) {
                        // Multiplying by 100 before dividing keeps whole-percent precision in Long
                        // arithmetic. Example: 450,000 * 100 / 1,800,000 = 25.
                        val progressPercentage = (currentPosition * 100 / duration).toInt()
                        mBinding.superplayerSeekbarProgress.progress = progressPercentage
                    }
                }

                progressHandler.postDelayed(this, 1000) // 延时1秒
            }
        })
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun enterPictureInPicture() {
        // The ratio comes from the player view's current size. The platform rejects ratios outside
        // roughly 1:2.39 to 2.39:1.
        val aspectRatio = Rational(mBinding.exoPlayer.width, mBinding.exoPlayer.height) // 设置画中画视频窗口的宽高比
        val params = PictureInPictureParams.Builder()
            .setAspectRatio(aspectRatio)
            .build()
        enterPictureInPictureMode(params)
    }

    private fun initViewState() {


    }





    /**
     * Centred in any full-screen mode; inline it sits 300 px from the top, centred horizontally.
     */
    private fun updateGestureProgressLayout(){

        (mBinding.superplayerGestureProgress.layoutParams as RelativeLayout.LayoutParams).apply {
            width = RelativeLayout.LayoutParams.WRAP_CONTENT
            height = RelativeLayout.LayoutParams.WRAP_CONTENT

            // 根据是否全屏调整布局参数
            if (isVerticalFullScreen||isFullScreen) {

                addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            } else {
                // 非全屏时靠上显示
                topMargin = 300
                removeRule(RelativeLayout.CENTER_IN_PARENT)

                addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE)
            }
        }
    }


    private var doublePlaySpeed=2f;
    private var playbackSpeed = 1f; // 默认播放速度为1x
    private var isSpeedBoosting=false;
    /**
     * Stored skip values are in milliseconds and the view shows seconds. Example: 90 in the view
     * is saved as 90,000.
     */
    private fun initFullscreenMoreView() {
        val clipStart=MMKVUtil.getSkipStart(movieId)
        if (clipStart!=null){
            mBinding.vodMoreViewFullscreen.setSkipStartValue(clipStart.toInt()/1000)
        }

        val clipEnd=MMKVUtil.getSkipEnd(movieId)
        if (clipEnd!=null){
            mBinding.vodMoreViewFullscreen.setSkipEndValue(clipEnd.toInt()/1000)
        }

        mBinding.vodMoreViewFullscreen.visibility=View.VISIBLE
        mBinding.vodMoreViewFullscreen.setSkipCallBack(object : VodMoreViewFullScreen.SkipCallBack {
            override fun skipStart(startValue: Int) {
                MMKVUtil.setSkipStart(startValue*1000,movieId)
            }

            override fun skipEnd(endValue: Int) {
                MMKVUtil.setSkipEnd(endValue*1000,movieId)
            }
        })

        if (vodMoreViewFullScreen.visibility == View.GONE) {
            //同步双倍速
            //双倍播放

            doublePlaySpeed=vodMoreViewFullScreen.getDoublePlaySpeed().toFloat()
            settingsPop.mVodMoreView.setDoublePlaySpeed(doublePlaySpeed)
        }
    }

    private lateinit var vodMoreViewFullScreen: VodMoreViewFullScreen
    private lateinit var settingsPop: WindowPlayerSettingsPop

    /**
     * 显示设置弹窗
     */
    private fun showSettingsPopup() {

         settingsPop = WindowPlayerSettingsPop(
            this,
            this,
            player.playbackParameters.speed.toString(),
            doublePlaySpeed
        );

        val clipStart=MMKVUtil.getSkipStart(movieId)
        if (clipStart!=null){
            settingsPop.setSkipStartValue(clipStart.toInt()/1000)
        }

        val clipEnd=MMKVUtil.getSkipEnd(movieId)
        if (clipEnd!=null){
            settingsPop.setSkipEndValue(clipEnd.toInt()/1000)
        }

        settingsPop.showAtLocation(findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0);

        settingsPop.setSkipCallBack(object : VodMoreView.SkipCallBack {
            override fun skipStart(startValue: Int) {
                MMKVUtil.setSkipStart(startValue*1000,movieId)
            }

            override fun skipEnd(endValue: Int) {
                MMKVUtil.setSkipEnd(endValue*1000,movieId)
            }

            override fun switchPIP(isOpen: Boolean) {

            }
        })

        settingsPop.setOnDismissListener(PopupWindow.OnDismissListener {
            //同步双倍速
            //双倍播放

            doublePlaySpeed=settingsPop.mVodMoreView.getDoublePlaySpeed().toFloat()
            mBinding.vodMoreViewFullscreen.setDoublePlaySpeed(doublePlaySpeed)


        });
    }

    /**
     * 播放速度
     */
    private fun showSwitchSpeed() {

        val currentSpeed=player.playbackParameters.speed

        mBinding.llSwitchSpeed.setCurrentSpeed(currentSpeed)

        mBinding.llSwitchSpeed.setSwitchSpeedCallBack(object :
            FastForwardFullScreenView.Callback {
            override fun onSpeedChange(speedLevel: Float) {
                playbackSpeed=speedLevel
                player.setPlaybackSpeed(speedLevel)
                mBinding.imgSpeed.text=speedLevel.toString()+"X"
            }

        })

        mBinding.llSwitchSpeed.visibility=View.VISIBLE


    }

    private var isVerticalFullScreen=false
    /**
     * Three outcomes. Leaving landscape full screen restores the 211 dp inline height and lets the
     * sensor rotate. A wide video locks landscape with hidden bars. A tall video fills the screen
     * in portrait with FIT scaling.
     */
    @OptIn(UnstableApi::class) private fun toggleOrientation() {

        val binding = mBinding

        if (isFullScreen) { // 当前是横屏，需要切换到竖屏

            // 设置方向为未指定，让系统根据传感器自动旋转
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED


            // 计算211dp的像素值

            val smallHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 211f, resources.displayMetrics)

            // 获取当前布局参数并设置高度

            binding.exoPlayer.layoutParams = binding.exoPlayer.layoutParams.apply {

                height = smallHeightPx.toInt()

            }

            isFullScreen = false

            setScreenLocked(false)

            showSystemBars()



            binding.viewSpaceTop.visibility = View.VISIBLE

        } else { // 当前是竖屏，需要切换到横屏

            // Equal sides take the landscape path, including 0 x 0 before the video size is known.
            if (player.videoSize.width>=player.videoSize.height){
                // 锁定方向为横屏

                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE



                // 设置播放器布局为占满整个可视区域

                binding.exoPlayer.layoutParams = binding.exoPlayer.layoutParams.apply {

                    height = ViewGroup.LayoutParams.MATCH_PARENT

                }



                isFullScreen = true

                setScreenLocked(true)

                hideSystemBars()



                binding.viewSpaceTop.visibility = View.GONE
            }else{
                isVerticalFullScreen=true

                binding.exoPlayer.layoutParams = binding.exoPlayer.layoutParams.apply {

                    height = ViewGroup.LayoutParams.MATCH_PARENT

                }

                binding.exoPlayer.resizeMode=RESIZE_MODE_FIT

                setScreenLocked(false)

                showSystemBars()



                binding.viewSpaceTop.visibility = View.VISIBLE
            }
        }

        updateGestureProgressLayout()
    }

    /**
     * 显示状态栏和导航栏
     */
    private fun showSystemBars() {
        val actionBar: ActionBar? = actionBar

        actionBar?.show() // 显示状态栏和导航栏
        mBinding.viewSpaceTop.visibility=View.VISIBLE

        WindowCompat.setDecorFitsSystemWindows(window, true)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {


            // 旧API: 使用窗口标志显示状态栏和导航栏

            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        } else {
            // R及以上版本使用新的API

            val windowInsetsController = window.insetsController

            windowInsetsController?.run {
                show(WindowInsets.Type.systemBars())

                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }


    }

    /**
     * Sets screenUnlocked to the opposite of isLock. The lock buttons pass the current
     * screenUnlocked, so each tap flips it. While screenUnlocked is true, onDown and onScroll skip
     * gesture handling.
     */
    private fun setControlsForOrientation(isLock: Boolean) {
        screenUnlocked=!isLock

        // 切换锁定按钮图标
        val lockIcon = if (isLock)  R.drawable.unlock else R.drawable.lock

        mBinding.playerLock.setImageResource(lockIcon)
        mBinding.verticalPlayerLock.setImageResource(lockIcon)
        toggleControlsVisibility()

    }

    lateinit var myOrientoinListener:MyOrientoinListener
    /**
     * Picks the landscape or portrait control set. The vertical-full-screen block runs last, so
     * its visibilities override either branch.
     */
    private fun setScreenLocked(lock: Boolean) {
        val binding = mBinding

        if (lock) {
            binding.playerLock.visibility = View.VISIBLE
            binding.playPause.visibility= View.INVISIBLE
            binding.fullScreen.visibility = View.INVISIBLE
            mBinding.settingVerticalLy.visibility=View.GONE


            mBinding.verticalPlayerLock.visibility=View.GONE

            binding.fullscreenControllerView.visibility=View.VISIBLE
            binding.ptopBtn.visibility=View.GONE
            binding.episodeName.visibility=View.VISIBLE
            binding.resizeBtn.visibility=View.VISIBLE
            binding.batteryLy.visibility=View.VISIBLE

        } else {
            binding.playerLock.visibility = View.GONE
            binding.playPause.visibility= View.VISIBLE
            binding.fullScreen.visibility = View.VISIBLE
            binding.fullscreenControllerView.visibility=View.GONE

            binding.ptopBtn.visibility=View.VISIBLE
            binding.episodeName.visibility=View.GONE
            binding.resizeBtn.visibility=View.GONE
            binding.batteryLy.visibility=View.GONE
        }
        binding.castBtn.visibility = View.VISIBLE

        if (isVerticalFullScreen){
            binding.settingVerticalLy.visibility=View.VISIBLE
            binding.verticalPlayerLock.visibility=View.VISIBLE

            binding.episodeName.visibility=View.VISIBLE

            binding.ptopBtn.visibility=View.GONE
            binding.resizeBtn.visibility=View.GONE
            binding.fullScreen.visibility=View.GONE


            binding.batteryLy.visibility=View.GONE

            binding.castBtn.visibility= View.VISIBLE
        }
    }
    /**
     * Applies the boost speed at once. The touch listener restores playbackSpeed on release.
     */
    private fun setSpeedForward(isRightSide: Boolean, speed: Float) {
        player.setPlaybackSpeed(speed)

        // 显示当前快进速度
        mBinding.forwardSpeedTxt.text = "${speed}x 快进中"
        mBinding.fastForwardLy.visibility=View.VISIBLE
    }

    @OptIn(UnstableApi::class) private fun displayIntentData() {
        // With no "id" extra this becomes the text "null". The download-task loop overwrites it
        // when tasks are present.
        movieId = intent.getStringExtra("id").toString()
        mViewModel.playPosition = intent.getIntExtra("playPosition",0)
        try {
            // A missing or non-numeric episode_id is ignored and mEpisodeId keeps its earlier
            // value.
            mEpisodeId = intent.getStringExtra("episode_id")!!.toInt()
        } catch (e: Exception) {
        }
        videoTaskGson = intent.getStringExtra("video_download_task")
        LogUtil.d("vTask",videoTaskGson);
        resourcesAdapter = VideoPlayerResourcesAdapter(playSources, 0)
        selectSeveralAdapter= SelectSeveralAdapter(playItemList);
        selectSeveralAdapter.setOnItemClickListener{_, _, position->
            if (playItemList.size>1){
                isLastEpisode = position==playItemList.size-1
                mViewModel.playPosition = position
                playNextEpisode();
            }
        }
        mBinding.recyclerViewMovieSeveral.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        selectSeveralAdapter.select = mViewModel.playPosition
        mBinding.recyclerViewMovieSeveral.adapter = selectSeveralAdapter

        startTimeMillis = System.currentTimeMillis()

        // Each downloaded task adds exactly one PlayResourceItemBean in list order, so index i in
        // mVideoTasks and playItemList is the same episode. playNextEpisode depends on this.
        if (!videoTaskGson.isNullOrBlank()) {
            mVideoTasks = Gson().fromJson(videoTaskGson, object : TypeToken<MutableList<VideoTaskItem2>>() {}.type)
            playItemList.clear()
            for (videoTask in mVideoTasks) {
                LogUtil.d("vTask",videoTask.toJson())
                // The text before the first "_" in mGroupName becomes movieId. A missing group
                // name gives "" and so an empty movieId.
                val groupNames = (videoTask.mGroupName ?: "").split("_")
                movieId = groupNames[0]
                // The last token of mTitle is the episode name; a title without a space is the
                // name itself. The rest is shown as the show name.
                val item = PlayResourceItemBean("0",videoTask.mTitle?.substringAfterLast(" ") ?: "",
                    groupNames[0], videoTask.url ?: "",
                    true, "", ArrayList(), true, true, 0L
                )
                playItemList.add(item)
                if(mViewModel.playPosition==mVideoTasks.indexOf(videoTask)){
                    this@VideoPlayerLocalActivity3.videoTask=videoTask;
                    // The saved history for the group must be non-null here, or the !! throws.
                    playProgress = CacheUtil.getLocalPlayHistory(videoTask.mGroupName ?: "")!!
                    selectSeveralAdapter.select = playPosition

                    playLocalVideo(videoTask.url?:"", videoTask.mTitle ?: "")
                    val layoutManager=mBinding.recyclerViewMovieSeveral.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        // Scroll only when the target is not strictly inside the visible range.
                        // Offset by one so the previous episode stays in view. Before the first
                        // layout, the find calls return NO_POSITION (-1), so the scroll runs.
                        if (!(mViewModel.playPosition < layoutManager.findLastVisibleItemPosition()
                                    && mViewModel.playPosition > layoutManager.findFirstVisibleItemPosition())) {
                            layoutManager.scrollToPositionWithOffset(mViewModel.playPosition-1,0)
                        }
                    }
                }
            }
            mBinding.playerroot.setBackgroundColor(Color.parseColor("#000000"))
            mBinding.scrollView.visibility = View.VISIBLE

            mBinding.tvName.text = videoTask?.mTitle?.substringBeforeLast(" ") ?: ""

            setupEpisodeList(playItemList)

        }

    }



    /**
     * Refreshes every page, then selects the current page and scrolls to the row within it.
     * Example: playPosition 120 gives row 120 % 50 = 20. The catch covers a page index out of
     * range or a page that is not a RecyclerView.
     */
    private val scrollRunnable=Runnable{
        if (::teleplayAdapter.isInitialized) {
            for (i in 0 until teleplayAdapter.recyclerViews.size) {
                val adapter=(teleplayAdapter.recyclerViews[i] as RecyclerView).adapter
                adapter?.notifyDataSetChanged()
            }

            val currentPosition=playPosition%50
            mBinding.viewPager.currentItem=(UIUtil.getVodLocation(playPosition+1))-1
            try {
                val layoutManager=(teleplayAdapter.recyclerViews[mBinding.viewPager.currentItem] as RecyclerView).layoutManager
                if (layoutManager is LinearLayoutManager) {
                    layoutManager.scrollToPositionWithOffset(currentPosition,0)
                }
            }catch (e:Exception){}
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityPlayerLocal3Binding.inflate(layoutInflater);
        return mBinding.root

    }


    override fun initData() {
        super.initData()
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init()

        // The player must exist before displayIntentData, because that starts playback through
        // playLocalVideo.
        initPlayer()

        downloadList = CacheUtil.downloadList2

        displayIntentData()
    }

    override fun isDarkMode(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            Settings.System.canWrite(this)
        }
    }


    private var isLastEpisode=false

    /**
     * Back first closes the download sheet, then leaves full screen back to the 211 dp portrait
     * player, and only then exits with a result.
     */
    override fun onBackPressed() {

        if (mBinding.clDown.visibility==View.VISIBLE){
            mBinding.clDown.visibility=View.GONE
            return
        }

        if (isFullScreen){
        if (vodMoreViewFullScreen.visibility == View.VISIBLE) {
                vodMoreViewFullScreen.visibility = View.GONE
        }
        }

        if (isFullScreen||isVerticalFullScreen) {
            // 复原为竖屏状态，并进行其他必要的UI调整
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            mBinding.exoPlayer.layoutParams = mBinding.exoPlayer.layoutParams.apply {
                height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 211f, resources.displayMetrics).toInt()
            }

            isFullScreen = false
            isVerticalFullScreen=false
            setScreenLocked(false)
            hideFullscreenMoreViews()
            showSystemBars()
            updateGestureProgressLayout()

        } else {
            // 当前已为竖屏，则按常规返回键处理
            setActivityResult()
            super.onBackPressed()
        }
    }

    /**
     * requestWindowFeature must run before super.onCreate adds the content view, or the platform
     * throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mRootView.hideTitleBar()
        myOrientoinListener= MyOrientoinListener(this)

        // The sensor listener is enabled only when system auto-rotate is on; otherwise the
        // orientation changes only through the buttons.
        if(Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1)
            myOrientoinListener.enable();

    //初始化设置菜单
        settingsPop = WindowPlayerSettingsPop(
            this,
            this,
            player.playbackParameters.speed.toString(),
            doublePlaySpeed
        );
        vodMoreViewFullScreen=mBinding.vodMoreViewFullscreen
        mBinding.vodMoreViewFullscreen.setCallback(object : VodMoreViewFullScreen.Callback {
            override fun onSpeedChange(speedLevel: Float) {
                playbackSpeed=speedLevel
                player.setPlaybackSpeed(speedLevel)
            }

            override fun onSwitchPIP(isOpen: Boolean?) {

            }

            override fun onHWAcceleration(isAccelerate: Boolean) {

            }

            override fun onDoubleSpeedChange(speedLevel: Float) {

            }

            override fun onMirrorChange(isMirror: Boolean) {

            }

        })


        clockHandler.sendEmptyMessage(5)

        onCreateHook()
        RxBus.getInstance().send(RxEvent.MainEvent.BIND_CAST, null);



    }
    private fun onCreateHook() {

    }



    /**
     * 更新当前时间和电量显示
     */
    private fun updateBatteryAndTime() {
        val date = Date()
        val sdf = SimpleDateFormat("HH:mm")

        // 格式化时间
        val formattedTime = sdf.format(date)

        mBinding.tvTimeNow.text=formattedTime

        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val intent = BaseApp.context.registerReceiver(null, filter)

        intent?.let {
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            val isCharging =
                status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            val percentage = (level / scale.toFloat() * 100).toInt()

            if (percentage==0)
                return
            if (isCharging){
                mBinding.rlBatteryBg.setBackgroundResource(R.drawable.icon_battery_charge)
                mBinding.ivBatteryLevel.visibility=View.GONE
            }else{
                mBinding.rlBatteryBg.setBackgroundResource(R.drawable.icon_battery_bg)
                //计算10dp的像素值
                val otherHeightPx =DpiHelper.dipToPx(10f)
                // The fill is a share of 10 dp, e.g. 30 px * 45 / 100 = 13 px in integer math. At
                // 20 % or below the low-battery drawable is used.
                val batteryLayoutWidth=otherHeightPx*percentage/100
                mBinding.ivBatteryLevel.visibility=View.VISIBLE
                mBinding.ivBatteryLevel.setBackgroundResource(if (percentage<=20) R.drawable.superplayer_fullscreen_battery_low else R.drawable.superplayer_fullscreen_battery_normal)

                val imgLp=RelativeLayout.LayoutParams(batteryLayoutWidth,DpiHelper.dipToPx(4f))
                imgLp.leftMargin=DpiHelper.dipToPx(4f)
                imgLp.topMargin=DpiHelper.dipToPx(6f)
                mBinding.ivBatteryLevel.layoutParams=imgLp
            }


        }
    }

    private var favState=false
    private var episodeName:String=""

    /**播放本地视频 */
    @OptIn(UnstableApi::class)
    private fun playLocalVideo(localPath: String,name: String) {
        LogUtil.i("调用了本地播放")
        this.localPath=localPath
     mBinding.let { binding->
         if (!TextUtils.isEmpty(this.localPath)){


             if(playProgress>0||MMKVUtil.getSkipStart(movieId)!=null&&MMKVUtil.getSkipStart(movieId)!!.toInt()>0){
                 binding.tvProgressTips.visibility=View.VISIBLE

                 if (playProgress > 0) {
                     binding.tvProgressTips.text ="上次观看至 ${DeviceUtil.getSencondByMill(playProgress)} 已为你自动续播"
                 } else if (MMKVUtil.getSkipStart(movieId)!=null&& MMKVUtil.getSkipStart(movieId)!!.toInt()>0){
                     binding.tvProgressTips.text ="已为您跳过片头"
                     playProgress = MMKVUtil.getSkipStart(movieId)!!.toInt()

                 }

                 progressTipsHandler.sendEmptyMessageDelayed(503,2000)
             }else{
                 binding.tvProgressTips.visibility=View.GONE
             }


            Log.d("lakPlayerError",this.localPath)

            playMedia(this.localPath,name);
        }
     }
    }

    private var wasInPictureInPicture = false

    private fun hideFullscreenMoreViews() {
        mBinding.let { binding->
            if (isFullScreen){
                if (binding.vodMoreViewFullscreen.visibility == View.VISIBLE) {
                    binding.vodMoreViewFullscreen.visibility = View.GONE
                }
                if (binding.llSwitchSpeed.visibility == View.VISIBLE) {
                    binding.llSwitchSpeed.visibility = View.GONE
                }
            }
        }


    }

    @SuppressLint("SetTextI18n")
    @OptIn(UnstableApi::class) private fun playMedia(url: String, name:String) {
        val type=Download.getMimeType(url)
        val mediaItem = MediaItem.Builder().setUri(Uri.parse(url))
            .setMimeType(type)
            .setMediaMetadata(MediaMetadata.Builder().setTitle(name)
            .build()). build();

        // Attaching the download request lets a downloaded copy of this URI be used.
        val downloadRequest = DownloadUtil.getDownloadTracker(this).getDownloadRequest(Uri.parse(url))
        player.setMediaItem(DownloadUtil.maybeSetDownloadProperties(

            mediaItem,
            downloadRequest

        ),false)
        player.prepare()
        player.play()
        player.seekTo(playProgress.toLong())
        if (videoDetail?.name == null) {
            mBinding.episodeName.text = name
        } else {
            mBinding.episodeName.text = "${videoDetail?.name} $name"
        }

    }
    /***
     * 播放下一集
     */
    @OptIn(UnstableApi::class) fun playNextEpisode() {
        skipCountdown=5
        if (playItemList.size>1 &&  mViewModel.playPosition < playItemList.size) {
            if (::teleplayAdapter.isInitialized) {
                teleplayAdapter.updatePlayPosition(mViewModel.playPosition)
            }

            // Posted 50 ms later so the adapters have applied the new position before the list
            // scrolls.
            handler.postDelayed(scrollRunnable,50)
            selectSeveralAdapter.select = mViewModel.playPosition
            val layoutManager=mBinding.recyclerViewMovieSeveral.layoutManager
            if (layoutManager is LinearLayoutManager) {
                if (playPosition >= layoutManager.findLastVisibleItemPosition()
                    || mViewModel.playPosition <= layoutManager.findFirstVisibleItemPosition()) {
                    layoutManager.scrollToPositionWithOffset(mViewModel.playPosition-1,0)
                }
            }

            selectSeveralAdapter.notifyDataSetChanged()

            // 在切换前保存当前播放进度
            videoTask?.mGroupName?.let { CacheUtil.setLocalPlayHistory(it,player.currentPosition.toInt()) }
            videoTask=mVideoTasks[playPosition]


            // A positive skip-start value wins over saved history. getSkipStart must return
            // non-null for movieId here, and history must be non-null when there is no skip start,
            // or the !! throws.
            playProgress =
                if (MMKVUtil.getSkipStart(movieId)!!.toInt()>0) {
                    MMKVUtil.getSkipStart(movieId)
                } else {
                    CacheUtil.getLocalPlayHistory(videoTask?.mGroupName ?: "");
                }!!
            selectSeveralAdapter.select=mViewModel.playPosition
            val url = mVideoTasks[playPosition].url
            if (url != null) {
                val title = mVideoTasks[mViewModel.playPosition].mTitle
                if (title != null) {
                    playLocalVideo(url, title)
                }
            }

        }else {
            showToast("全部播放完成");
        }


    }

    /**
     * Builds all the hide animators on each call but starts only those for the current state. Each
     * slides a quarter of the view's height and sets the view GONE when it ends. controlsShown
     * records which way the next call goes.
     */
    internal fun toggleControlsVisibility() {
        val binding = mBinding

        // 定义隐藏动画
        val hideTopView = ObjectAnimator.ofFloat(binding.topView, "translationY", 0f, -(binding.topView.height / 4).toFloat())
        hideTopView.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) { /* Nothing */ }
            override fun onAnimationEnd(animation: Animator) {
                binding.topView.visibility = View.GONE
            }
            override fun onAnimationCancel(animation: Animator) { /* Nothing */ }
            override fun onAnimationRepeat(animation: Animator) { /* Nothing */ }
        })

        val hideBottomView = ObjectAnimator.ofFloat(binding.bottomView, "translationY", 0f, (binding.bottomView.height / 4).toFloat())
        hideBottomView.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) { /* Nothing */ }
            override fun onAnimationEnd(animation: Animator) {
                binding.bottomView.visibility = View.GONE
            }
            override fun onAnimationCancel(animation: Animator) { /* Nothing */ }
            override fun onAnimationRepeat(animation: Animator) { /* Nothing */ }
        })

        val hideWindowControllerView = ObjectAnimator.ofFloat(binding.windowControllerView, "translationY", 0f, (binding.windowControllerView.height / 4).toFloat())
        hideWindowControllerView.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) { /* Nothing */ }
            override fun onAnimationEnd(animation: Animator) {
                binding.windowControllerView.visibility = View.GONE
            }
            override fun onAnimationCancel(animation: Animator) { /* Nothing */ }
            override fun onAnimationRepeat(animation: Animator) { /* Nothing */ }
        })

        val hideFullscreenControllerView = ObjectAnimator.ofFloat(binding.fullscreenControllerView, "translationY", 0f, (binding.fullscreenControllerView.height / 4).toFloat())
        hideFullscreenControllerView.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) { /* Nothing */ }
            override fun onAnimationEnd(animation: Animator) {
                binding.fullscreenControllerView.visibility = View.GONE
            }
            override fun onAnimationCancel(animation: Animator) { /* Nothing */ }
            override fun onAnimationRepeat(animation: Animator) { /* Nothing */ }
        })

        val hideSettingVerticalLy = ObjectAnimator.ofFloat(binding.settingVerticalLy, "translationX", 0f, (binding.settingVerticalLy.height / 4).toFloat())
        hideSettingVerticalLy.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) { /* Nothing */ }
            override fun onAnimationEnd(animation: Animator) {
                binding.settingVerticalLy.visibility = View.GONE
            }
            override fun onAnimationCancel(animation: Animator) { /* Nothing */ }
            override fun onAnimationRepeat(animation: Animator) { /* Nothing */ }
        })

        val hideVerticalPlayerLock = ObjectAnimator.ofFloat(binding.verticalPlayerLock, "translationX", 0f, -(binding.verticalPlayerLock.height / 4).toFloat())
        hideVerticalPlayerLock.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) { /* Nothing */ }
            override fun onAnimationEnd(animation: Animator) {
                binding.verticalPlayerLock.visibility = View.GONE
            }
            override fun onAnimationCancel(animation: Animator) { /* Nothing */ }
            override fun onAnimationRepeat(animation: Animator) { /* Nothing */ }
        })

        // While screenUnlocked is true, the top, bottom and vertical setting views always slide
        // away and only the lock buttons toggle. Otherwise the whole control set toggles.
        if (screenUnlocked){
            hideTopView.duration = 200
            hideTopView.start()

            hideBottomView.duration = 200
            hideBottomView.start()

            hideSettingVerticalLy.duration = 200
            hideSettingVerticalLy.start()

            if (controlsShown) {
                binding.playerLock.visibility=View.GONE
                binding.verticalPlayerLock.visibility=View.GONE
                controlsShown = false
                return
            }

            if(isFullScreen){
                binding.playerLock.visibility= View.VISIBLE
            }

            if (isVerticalFullScreen) {
                binding.verticalPlayerLock.visibility = View.VISIBLE
            }
        }else{
            // If the controls are currently shown, hide them

            if (controlsShown) {

                hideFullscreenControllerView.duration = 100
                hideFullscreenControllerView.start()

                hideWindowControllerView.duration = 100
                hideWindowControllerView.start()

                hideTopView.duration = 100
                hideTopView.start()


                binding.playerLock.visibility=View.GONE
                binding.settingVerticalLy.visibility=View.GONE
                binding.verticalPlayerLock.visibility=View.GONE
                controlsShown = false
                return
            }
            binding.bottomView.visibility=View.VISIBLE

            if(isFullScreen){
                binding.fullscreenControllerView.visibility=View.VISIBLE
                ObjectAnimator.ofFloat(binding.fullscreenControllerView, "translationY", (binding.fullscreenControllerView.height / 4).toFloat(), 0f).apply {
                    duration = 200
                    start()
                }

                binding.playerLock.visibility= View.VISIBLE
            }

            if (isVerticalFullScreen) {
                binding.settingVerticalLy.visibility=View.VISIBLE
                ObjectAnimator.ofFloat(binding.settingVerticalLy, "translationX", (binding.settingVerticalLy.height / 4).toFloat(),0f).apply {
                    duration = 200
                    start()
                }
                binding.verticalPlayerLock.visibility = View.VISIBLE
                ObjectAnimator.ofFloat(binding.verticalPlayerLock, "translationX", (binding.verticalPlayerLock.height / 4).toFloat(), 0f).apply {
                    duration = 200
                    start()
                }
            }
            binding.windowControllerView.visibility=View.VISIBLE
            ObjectAnimator.ofFloat(
                binding.windowControllerView,
                "translationY",
                (binding.windowControllerView.height / 4).toFloat(),
                0f
            ).apply {
                duration = 200
                start()
            }
            binding.topView.visibility=View.VISIBLE
            ObjectAnimator.ofFloat(binding.topView,"translationY",-(binding.topView.height / 4).toFloat(),0f).apply {
                duration = 200
                start()
            }


        }

        controlsShown = true

    }

    internal fun updateSeekBarProgress() {
        // Integer percentage of played time. Example: 450,000 of 1,800,000 ms gives 25. A zero
        // duration makes the Long division throw.
        mBinding.superplayerSeekbarProgress.progress = (player.currentPosition * 100 / player.duration).toInt()
    }

    private fun onVerticalLockCleanup() {

    }
    private var screenUnlocked:Boolean=false;
    var startTime = 0

    lateinit var player:ExoPlayer
    internal var pendingHandler: Handler? = null
    internal var pendingRunnable: Runnable? = null

    private var lastDeltaX = 0f // 用于记录上一次移动的总偏移量
    internal var controlsShown = false
    /**
     * Sensor degrees map to orientations. 46–134 requests reverse landscape and 226–314 requests
     * landscape, but only in full screen while screenUnlocked is false. Outside vertical full
     * screen, every other reading forces portrait.
     */
    inner class MyOrientoinListener : OrientationEventListener {
        var mContext: Context? = null

        constructor(context: Context?) : super(context)

        constructor(context: Context?, rate: Int) : super(context, rate)

        override fun onOrientationChanged(orientation: Int) {
            Log.d("lakOrientation",orientation.toString())
            // 横屏图标
            if (isFullScreen&&!screenUnlocked) {
                if (46 <= orientation && orientation < 135) {
                    if(this@VideoPlayerLocalActivity3.requestedOrientation!=ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                        this@VideoPlayerLocalActivity3.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                } else if (226 <= orientation && orientation < 315) {
                    if(this@VideoPlayerLocalActivity3.requestedOrientation!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        this@VideoPlayerLocalActivity3.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            } else {
                // 竖屏图标
                if (!isVerticalFullScreen || (orientation >= 0 && orientation < 45) || orientation > 315) {
                    this@VideoPlayerLocalActivity3.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    return
                }
                if (136 <= orientation && orientation < 225) {
                    if(this@VideoPlayerLocalActivity3.requestedOrientation!=ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
                        this@VideoPlayerLocalActivity3.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                }
            }
        }
    }


    //设置activity结果参数
    fun setActivityResult() {
        val intent= Intent();

        intent.putExtra("movieId",movieId)
        intent.putExtra("favstate",favState)
        setResult(RESULT_OK, intent)
    }

    /**
     * 创建观察者监听
     */

    override fun createObserver() {
        super.createObserver()
        // Looks for the source whose code matches the first item's from_code. videoDetail must be
        // non-null here or the !! throws. An index past the end of the new list resets to the
        // first episode.
        mViewModel.videoList.observe(this) {
            if (it != null && it.size > 0) {
                val count = videoDetail?.play_from?.size!!
                for (i in 0 until count) {
                    if (videoDetail!!.play_from[i].code == it[0].from_code) {
                        sourceIndex = i
                        mBinding.tvDownloadSourceName.text=playSources[i].name
                        if (playPosition >= it.size) {
                            playPosition = 0
                            selectSeveralAdapter.select=0
                        }
                        setupEpisodeList(it)
                    }
                }
            }
        }

        App.eventViewModelInstance.mProjectionScreenResult.observe(this) {
            if(it == true){
                showProjectionScreen()
            }
        }

        App.eventViewModelInstance.mScreenSelectResult.observe(this, VideoPlayerLocalActivity3CreateObserverClosure3())
    }


    var fullScreenResourceSwitchListener: FullScreenPlayer.ResourceClickListener =
        FullScreenPlayer.ResourceClickListener { onSourceSelected(it) }

    private var teleplayClickListener=object:VideoTeleplayViewpagerAdpter.TeleplayClickListener{
        override fun onClick(position: Int) {
            if (playItemList.size>1){
                playPosition=position
                playNextEpisode();                }
        }

        override fun onClickAllDownload() {
        }

        override fun onDownload(selectList: ArrayList<Int>?) {

            mBinding.clDown.visibility=View.GONE

        }
    }




    public override fun setView() {
        super.setView()
        initViewState()
    }




    @SuppressLint("ClickableViewAccessibility")
    @OptIn(UnstableApi::class)
    override fun setListener() {
        super.setListener()

        mBinding.viewDownBg.setOnClickListener{
            if (::teleplayAdapter.isInitialized) {
                teleplayAdapter.clearSelectData()
                mBinding.clDown.visibility=View.GONE
            }
        }
        mBinding.imgDownClose.setOnClickListener {
            if (::teleplayAdapter.isInitialized) {
                teleplayAdapter.clearSelectData()
                mBinding.clDown.visibility=View.GONE
            }
        }

        mBinding.llDownloadSourceName.setOnClickListener {
            if (playSources.isNotEmpty()){
                mBinding.clResources.visibility=View.VISIBLE
            }else{
                showToast("暂无播放资源")
            }
        }

        mBinding.ivClose.setOnClickListener {
            mBinding.clResources.visibility=View.GONE

        }
        mBinding.clResources.setOnClickListener {
            mBinding.clResources.visibility=View.GONE
        }


        mBinding.tvSkipStart.setOnClickListener{
        }

        mBinding.playDLNABack.setOnClickListener{
            setActivityResult();
            saveFloatingState()
        }
        mBinding.tvExitTV.setOnClickListener{
            LelinkSourceSDK.getInstance().stopPlay();
            mBinding.rlPlayerDLNA.visibility=View.GONE
            mBinding.exoPlayer.onResume();

        }
        mBinding.tvSwitchTV.setOnClickListener {
            showProjectionScreen()
        }

        if (AppConfigModel.isAdvertInitSuccess()&&AppConfigModel.advertData.player_episode_up!=null&&AppConfigModel.advertData.player_episode_up.data!=null&&AppConfigModel.advertData.player_episode_up.data.image.isNotEmpty()) {
            GlideUtil.loadAdvertOval(
                this, mBinding.adsImgRec, AppConfigModel.advertData.player_episode_up.data.image,8
            )
            mBinding.adsImgRec.visibility = View.VISIBLE
        }
        mBinding.adsImgRec.setOnClickListener {
            if (AppConfigModel.isAdvertInitSuccess()){
                Router.openBrowser(this, AppConfigModel.advertData.player_episode_up.data.url);
            }
        }

        if (AppConfigModel.isAdvertInitSuccess()&&AppConfigModel.advertData.player_pause!=null&&AppConfigModel.advertData.player_pause.data!=null&&AppConfigModel.advertData.player_pause.data.image.isNotEmpty()){
        }


        mBinding.backBtn.setOnClickListener {
            if (isFullScreen||isVerticalFullScreen) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                isFullScreen = false
                isVerticalFullScreen = false
                mBinding.exoPlayer.layoutParams = mBinding.exoPlayer.layoutParams.apply {
                    height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 211f, resources.displayMetrics).toInt()
                }
                setScreenLocked(false)

                hideFullscreenMoreViews()


                showSystemBars()
                updateGestureProgressLayout()

                mBinding.viewSpaceTop.visibility = View.VISIBLE

            } else {
                // If not in full screen or vertical full screen state, just exit the activity
                setActivityResult()
                saveFloatingState()

            }
        }

        mBinding.playPause.setOnClickListener{
            if (player.isPlaying){
                mBinding.playPause.setImageResource(R.drawable.ic_play)

                player.pause()

            }else{
                mBinding.playPause.setImageResource(R.drawable.ic_pause)
                player.play()
            }
        }
        mBinding.superplayerIvPause.setOnClickListener {
            if (player.isPlaying){
                mBinding.superplayerIvPause.setBackgroundResource(R.drawable.superplayer_ic_vod_play_normal)
                player.pause()

            }else{
                mBinding.superplayerIvPause.setBackgroundResource(R.drawable.superplayer_ic_vod_pause_normal)
                player.play()
            }
        }

        // Increments only while the index is below the list size. playNextEpisode checks the bound
        // again, so stepping past the last item ends in the toast, not a crash.
        mBinding.superplayerIvWindowForward.setOnClickListener {
            if (playItemList.size>mViewModel.playPosition){
                mViewModel.playPosition++;
            }else
                return@setOnClickListener
            playNextEpisode()
        }




        mBinding.fullScreen.setOnClickListener {
            toggleOrientation()
        }

        mBinding.castBtn.setOnClickListener {
                showProjectionScreen()
        }

        // Returns true so this view consumes every event and the GestureDetector sees the full
        // down, move and up sequence.
        mBinding.exoPlayer.setOnTouchListener { view, event ->
            gestureDetector.onTouchEvent(event)
            // Lifting or cancelling a long-press boost restores playbackSpeed, the last speed
            // chosen in the speed menus.
            if (event.action == MotionEvent.ACTION_UP||event.action==MotionEvent.ACTION_CANCEL){
                if (isSpeedBoosting){
                    player.setPlaybackSpeed(playbackSpeed)
                    isSpeedBoosting=false
                }

                lastDeltaX=0f;
                mBinding.scrollTxt.visibility=View.GONE
                mBinding.fastForwardLy.visibility=View.GONE
                if (isFullScreen){
                    settingsPop.mVodMoreView.setDoublePlaySpeed(mBinding.vodMoreViewFullscreen.doublePlaySpeed);
                    doublePlaySpeed=mBinding.vodMoreViewFullscreen.getDoublePlaySpeed().toFloat()
                }
            }

            if (event.action == MotionEvent.ACTION_MOVE) {
                // 手势移动时的逻辑
                if (isSpeedBoosting) {

                    val centerX=mBinding.exoPlayer.width/2;
                    doublePlaySpeed=if (isFullScreen){
                        mBinding.vodMoreViewFullscreen.getDoublePlaySpeed().toFloat()
                    }else{
                        settingsPop.mVodMoreView.getDoublePlaySpeed().toFloat();
                    }

                    setSpeedForward(event.x > centerX, doublePlaySpeed)
                }
            }

            return@setOnTouchListener true;
        }
        mBinding.settingsBtn.setOnClickListener {
            controlsShown=true
            toggleControlsVisibility()
            if (isFullScreen){
                initFullscreenMoreView()
            }else{
                showSettingsPopup()
            }
        }
        mBinding.ptopBtn.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    enterPictureInPicture()
            }
        }


        mBinding.playerLock.setOnClickListener {

            setControlsForOrientation(screenUnlocked)


        }



        mBinding.verticalPlayerLock.setOnClickListener {

            setControlsForOrientation(screenUnlocked)


        }
        mBinding.imgSpeed.setOnClickListener {
            controlsShown=true
            toggleControlsVisibility()
            showSwitchSpeed()
        }

        mBinding.tvSelect.setOnClickListener {
            App.eventViewModelInstance.mScreenSelectResult.value=true
        }

        mBinding.tvSwitchScreen.setOnClickListener {
            isVerticalFullScreen=true
            isFullScreen=false
            mBinding.settingVerticalLy.visibility=View.VISIBLE
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT


            mBinding.exoPlayer.layoutParams = mBinding.exoPlayer.layoutParams.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            mBinding.exoPlayer.resizeMode=RESIZE_MODE_FIT
            setScreenLocked(false)
            hideFullscreenMoreViews()
            showSystemBars()
            mBinding.viewSpaceTop.visibility = View.VISIBLE
            updateGestureProgressLayout()
        }

        mBinding.ivFullScreen.setOnClickListener {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            mBinding.exoPlayer.layoutParams = mBinding.exoPlayer.layoutParams.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }

            isVerticalFullScreen=false
            isFullScreen = true

            // 设置全屏逻辑
            setScreenLocked(true)
            hideSystemBars()

            mBinding.viewSpaceTop.visibility = View.GONE
            updateGestureProgressLayout()
        }

        mBinding.ivNext.setOnClickListener {
            if (playItemList.size - 1 <= mViewModel.playPosition) return@setOnClickListener
            mViewModel.playPosition++;
            playNextEpisode()
        }
        mBinding.ivCollections.setOnClickListener { }

        mBinding.resizeBtn.setOnClickListener(::toggleResizeMode)




        gestureDetector = GestureDetector(this,object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                // 双击切换播放/暂停
                if (player.isPlaying){
                    mBinding.playPause.setImageResource(R.drawable.ic_play)
                    mBinding.superplayerIvPause.setBackgroundResource(R.drawable.superplayer_ic_vod_play_normal)

                    player.pause()

                }else{
                    mBinding.playPause.setImageResource(R.drawable.ic_pause)
                    mBinding.superplayerIvPause.setBackgroundResource(R.drawable.superplayer_ic_vod_pause_normal)

                    player.play()
                }
                return true
            }

            // Must return true, or GestureDetector delivers no scroll, long-press or tap events
            // for this touch.
            override fun onDown(e: MotionEvent): Boolean {
                if (screenUnlocked)
                    return true;
                mVideoGestureDetector.reset(mBinding.root.width,playProgress)
                return true;
            }

            @SuppressLint("Range")
            override fun onLongPress(e: MotionEvent) {
                super.onLongPress(e)
                isSpeedBoosting=true
                val screenWidth = mBinding.exoPlayer.width/2

                doublePlaySpeed=if (isFullScreen){
                    mBinding.vodMoreViewFullscreen.getDoublePlaySpeed().toFloat()
                }else{
                    settingsPop.mVodMoreView.getDoublePlaySpeed().toFloat();
                }

                setSpeedForward(e.x > screenWidth, doublePlaySpeed)
            }

            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                if (screenUnlocked)
                    return false
                if(e1==null)
                    return false;

                // Scrolls starting within 30 px of the top edge are ignored.
                if (e1.y <=30f)
                    return false;

                mVideoGestureDetector.check(mBinding.superplayerGestureProgress.height,e1, e2,distanceX, distanceY)
                return true;
            }

            // The Timer runs on its own thread, hence runOnUiThread. The old timer is cancelled so
            // only one 1 s refresh is active.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                toggleControlsVisibility()
                hideFullscreenMoreViews()

                if (mTimer != null) {
                    mTimer!!.cancel()
                }
                mTimer = Timer()
                mTimer!!.schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread { updateSeekBarProgress() }
                    }
                }, 1000, 1000)

                return true
            }
        })


        mVideoGestureDetector = VideoGestureDetector(this)

        mVideoGestureDetector.setVideoGestureListener(object : VideoGestureDetector.VideoGestureListener {
            /**
             * 亮度
             *
             * @param gestureBrightness
             */
            override fun onBrightnessGesture(gestureBrightness: Float) {
                var gestureBrightness = gestureBrightness
                // Scales the gesture value to 0–255, e.g. 0.5 gives 127.5, shown as progress 127.
                gestureBrightness *= 255f
                AbsPlayer.mScreenBrightness = gestureBrightness
                val binding = mBinding

                // 显示效果
                binding.let { viewBinding ->
                    // 设置提示进度
                    viewBinding.superplayerGestureProgress.setProgress(gestureBrightness.toInt())
                    // 设置View内容
                    viewBinding.superplayerGestureProgress.setImageResource(R.drawable.superplayer_ic_light_max)
                    viewBinding.superplayerGestureProgress.show(false)

                }
            }

            /**
             * 声音
             *
             * @param gestureSound
             */
            override fun onVolumeGesture(gestureSound: Float) {
                // 显示效果
                mBinding.apply {
                    // 设置View的内容
                    superplayerGestureProgress.setImageResource(R.drawable.superplayer_ic_volume_max)
                    // 设置提示进度
                    superplayerGestureProgress.setProgress(gestureSound.toInt())
                    // 显示View
                    superplayerGestureProgress.show(true)
                }
            }

            // Each seek event moves the player 3,000 ms. The direction depends on whether the drag
            // grew or shrank since the last event, tracked in lastDeltaX. lastDeltaX is reset to 0
            // on ACTION_UP.
            @OptIn(UnstableApi::class) override fun onSeekGesture(
                gestureDuration: Int, firstPoint: MotionEvent, endPoint: MotionEvent
            ) {
                val deltaX = endPoint.x - firstPoint.x
                val deltaY = endPoint.y - firstPoint.y
                if (abs(deltaX) > abs(deltaY)) {
                    if (deltaX > 0) { // 向右滑动
                        if (deltaX > lastDeltaX) {
                            player.seekTo(player.currentPosition - 3000)
                        } else {
                            player.seekTo(player.currentPosition + 3000)
                        }
                        lastDeltaX = deltaX
                    } else if (deltaX < 0) { // 向左滑动
                        if (deltaX < lastDeltaX) {
                            player.seekTo(player.currentPosition + 3000)
                        } else {
                            player.seekTo(player.currentPosition - 3000)
                        }
                        lastDeltaX = deltaX
                    }
                }


                mBinding.superplayerSeekbarProgress.progress=((player.currentPosition * 100 / player.duration).toInt())
            }
        })

        updateGestureProgressLayout()

    }
    /**
     * Start position in milliseconds for the next playMedia call.
     */
    private var playProgress=0;

    /**
     * Queued messages are removed before the player is released so no handler touches it
     * afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        progressTipsHandler.removeCallbacksAndMessages(null)
        clockHandler.removeCallbacksAndMessages(null)
        myOrientoinListener.disable()
        player.release();

        onVerticalLockCleanup();
    }

    /**
     * Any mode other than FIT switches to FIT; FIT switches to ZOOM.
     */
    private fun toggleResizeMode(view: View) {
        val mode = mBinding.exoPlayer.getResizeMode()
        if (mode != RESIZE_MODE_FIT){
            mBinding.resizeBtn.setImageResource(R.drawable.ic_full_screen_resize);
            mBinding.exoPlayer.setResizeMode(RESIZE_MODE_FIT)
        }else
        {
            mBinding.resizeBtn.setImageResource(R.drawable.ic_full_screen_resizenormal);

            // 缩放显示
            mBinding.exoPlayer.setResizeMode(RESIZE_MODE_ZOOM)
        }
    }


    private var videoDetail:VideoDetailBean?=null

    private var sourceIndex=0;

 private var playSources:MutableList<PlayResourceListBean> = ArrayList();

    /**
     * Selecting the current source does nothing. A different source clears the local path and
     * episode, then requests that source's list, which the videoList observer turns into episodes.
     */
    private fun onSourceSelected(index: Int) {
        if (sourceIndex != index) {
            localPath=""
            episodeChanged= true
            mEpisodeId = 0;
            this.sourceIndex = index;
            mBinding.tvDownloadSourceName.text = playSources[index].name;

            movieId = videoDetail?.id.toString()
            sourceCode = playSources[index].code
            mViewModel.requestVideoList(movieId, sourceCode)

            resourcesAdapter.select=index;
            resourcesAdapter.notifyDataSetChanged()

            findViewById<SuperPlayerView>(R.id.detail_player).fullScreen.fullScreenResourceAdapter.updateSelectPosition(sourceIndex);

        }
    }

    /**
     * Always finishes the activity. Progress, episode and detail go to FloatingManager only when
     * videoDetail is set and the list is non-empty.
     */
    private fun saveFloatingState() {
        if (videoDetail != null && playItemList.size >0) {

            FloatingManager.setPlayProgress(playProgress);
            FloatingManager.setEpisode_id(playItemList.get(mViewModel.playPosition).episode_id)


            FloatingManager.setVideoDetailBean(videoDetail);

            RxBus.getInstance().send(RxEvent.MainEvent.SHOW_CAST_FLOATING, null)
        }
        finish()
    }


    @OptIn(UnstableApi::class) private fun initPlayer() {
        mBinding.let { binding ->
            // Create a new ExoPlayer instance
            player = ExoPlayer.Builder(this).setMediaSourceFactory(DefaultMediaSourceFactory(
                DownloadUtil.getReadOnlyDataSourceFactory(this)
            )).build()
            binding.exoPlayer.player = player

            try {
                player.prepare();

                // Set the player to automatically start playing when ready
                player.playWhenReady = true


                player.addListener(object : Player.Listener{
                    // The one-second position runnable runs only while playing, so the skip-end
                    // check is paused too.
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        if (isPlaying) {
                            // 当播放开始后，安排进度更新
                            val progress = (player.currentPosition * 100 / player.duration).toInt()
                            binding.superplayerSeekbarProgress.progress = progress
                            startPositionUpdates()

                        } else {
                            stopPositionUpdates()
                        }
                    }

                    @OptIn(UnstableApi::class) override fun onPlaybackStateChanged(state: Int) {


                        when (state) {
                            Player.STATE_BUFFERING -> {
                                if (player.duration <= 0) {
                                    mBinding.curProgress.text = "00:00"
                                    mBinding.totalProgress.text = "00:00"
                                } else {
                                    val progress = (player.currentPosition * 100 / player.duration).toInt()
                                    binding.superplayerSeekbarProgress.progress = progress
                                }
                            }
                            Player.STATE_READY -> {
                                mBinding.superplayerPbLive.visibility=View.GONE
                                binding.playPause.setImageResource(R.drawable.ic_pause)

                                if (player.duration>0){
                                    val progress = (player.currentPosition * 100 / player.duration).toInt()

                                    // 更新SeekBar的进度条
                                    binding.superplayerSeekbarProgress.progress=progress

                                }
                            }
                            // At the end of an episode, advance the index and let playNextEpisode
                            // decide. The else branch only runs when the index is already at or
                            // past the size; it restarts the current media from 0.
                            Player.STATE_ENDED -> {
                                if (playItemList.size>mViewModel.playPosition){
                                    mViewModel.playPosition++;
                                    playNextEpisode()
                                }else{
                                    player.seekTo(0);
                                    player.playWhenReady = true
                                }


                                binding.playPause.setImageResource(R.drawable.ic_play)
                                binding.superplayerIvPause.setImageResource(R.drawable.superplayer_ic_vod_play_normal)
                            }
                        }
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        Log.d("localError",error.toJson())

                        // A malformed container is handled by preparing again and jumping 2,000 ms
                        // past the failing position. Other error codes are only logged.
                        when (error.errorCode) {
                            PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED -> {
                                val currentPosition = player.currentPosition

                                player.prepare()
                                // Seek past the position of the error
                                player.seekTo(currentPosition + 2000)

                                // Resume playing
                                player.play()
                            }
                        }
                    }
                    override fun onPositionDiscontinuity(
                        oldPosition: Player.PositionInfo,
                        newPosition: Player.PositionInfo,
                        reason: Int
                    ) {
                        // 这里是当播放位置变化时的回调
                        if (player.duration > 0) {
                            updateTimeProgress()
                            binding.superplayerSeekbarProgress.progress=(player.currentPosition.toInt())
                        }
                    }
                })

                // 设置SeekBar的滑动监听器，用户手动拖动进度条时更新播放位置
                binding.superplayerSeekbarProgress.setOnSeekBarChangeListener(object : PointSeekBar.OnSeekBarChangeListener  {
                    override fun onProgressChanged(seekBar: PointSeekBar, progress: Int, fromUser: Boolean) {
                        if (fromUser) {
                            // Maps the 0–100 bar value to milliseconds. Example: 40 of a 1,800,000
                            // ms video seeks to 720,000 ms.
                            val newPosition = progress * player.duration / 100
                            player.seekTo(newPosition)

                            mBinding.playPause.setImageResource(R.drawable.ic_pause)
                            mBinding.superplayerIvPause.setBackgroundResource(R.drawable.superplayer_ic_vod_pause_normal)
                        }
                    }

                    // Pauses while the bar is dragged and resumes on release.
                    override fun onStartTrackingTouch(seekBar: PointSeekBar) {
                        player.pause()
                    }

                    override fun onStopTrackingTouch(seekBar: PointSeekBar) {
                        player.play()
                    }
                })
                registerRxBus()
            } catch (e: Exception) {
                Log.e("LakPlayerError", "Error initializing player: ${e.message}", e)
            }
        }
    }

    /**
     * Episodes are paged 50 per tab. Titles for 120 items read "1-50", "51-100" and "101-120". The
     * tab strip is hidden when there are 50 or fewer.
     */
    private fun setupEpisodeList(list: List<PlayResourceItemBean>) {
        if (playItemList.size > 0) { // 检查列表是否为空
            mBinding.llSeveral.visibility = View.VISIBLE
            mBinding.recyclerViewMovieSeveral.visibility = View.VISIBLE

            val navigator = CommonNavigator(this)
            var pageCount = UIUtil.getVodLocation(playItemList.size)
            navigator.scrollPivotX = 0.65f
            navigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return pageCount
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val titleView = SimplePagerTitleView(context)
                    val start = index * 50 + 1
                    val end = minOf((index + 1) * 50, playItemList.size)
                    titleView.text = "$start-$end"
                    titleView.setOnClickListener { mBinding.viewPager.currentItem = index }
                    return titleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return LinePagerIndicator(context)
                }
            }

            mBinding.magicIndicator.setNavigator(navigator)
            ViewPagerHelper.bind(mBinding.magicIndicator, mBinding.viewPager)

            val views = ArrayList<View>()

            for (i in 0 until pageCount) {
                @SuppressLint("InflateParams") val viewPager = layoutInflater.inflate(R.layout.adapter_videoplay_teleplay, null, false)
                views.add(viewPager)
            }
            teleplayAdapter = VideoTeleplayViewpagerAdpter(this, views, playItemList, playPosition,teleplayClickListener)

            teleplayAdapter.setDownloadMode(downloadMode)
            // Keeps every page alive, because scrollRunnable reads recyclerViews for whichever
            // page holds the current episode.
            mBinding.viewPager.offscreenPageLimit = views.size
            mBinding.viewPager.adapter = teleplayAdapter
            mBinding.viewPager.currentItem = UIUtil.getVodLocation(playPosition + 1) - 1

            navigator.isReselectWhenLayout = false
            navigator.onPageSelected(UIUtil.getVodLocation(playPosition + 1) - 1)

            handler.postDelayed(scrollRunnable, 50)



            // 如果列表长度小于等于50，隐藏magicIndicator
            mBinding.magicIndicator.visibility = if (playItemList.size <= 50) View.GONE else View.VISIBLE
        }
    }

    private fun hideSystemBars() {
        // Hide the action bar (status bar)
        val actionBar: ActionBar? = actionBar
        actionBar?.hide()
        mBinding.viewSpaceTop.visibility=View.GONE


        // WindowCompat and WindowInsetsControllerCompat provide a way to manage window insets
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Hide Status Bar and Navigation Bar
        WindowInsetsControllerCompat(
            window,
            window.decorView
        ).let { windowInsetsController ->
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())

        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {

            // 旧API: 使用窗口标志隐藏状态栏和导航栏
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            )
        } else {
            // R及以上版本使用新的API
            window.let { window ->
                val windowInsetsController = window.insetsController
                windowInsetsController?.run {
                    hide(WindowInsets.Type.systemBars())

                    systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
        }

    }


    fun getLastDeltaX(): Float {
        return lastDeltaX
    }

    fun setLastDeltaX(lastDeltaX: Float) {
        this.lastDeltaX = lastDeltaX
    }




    /**
     * Leaves any full-screen mode before showing the cast sheet. The trigger flag is reset to
     * false so the observer does not reopen it. A failure while building the sheet shows a toast
     * instead.
     */
    private fun showProjectionScreen(){
        mBinding.rlPlayerDLNA.visibility=View.VISIBLE
        mBinding.tvTVName.text="请选择投屏设备"
        mBinding.tvTVStatus.text=""

        if (isFullScreen||isVerticalFullScreen)
        {
            toggleOrientation()
        }

        App.eventViewModelInstance.mProjectionScreenResult.value=false
        if (playItemList.isNotEmpty()){
            try {
                val popupWindow = ProjectionScreenPopupWindow(this, CastBean(videoDetail?.name + playItemList.get(
                    playPosition).episode_name, playItemList.get(playPosition).play_url),
                    object : ProjectionScreenPopupWindow.OnSelectListener {
                        override fun onDismiss() {
                        }

                        override fun onSelect(name: String) {
                            mBinding.tvTVName.text =name;
                            mBinding.tvTVStatus.text ="投屏中";
                        }
                    })


                popupWindow.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            }catch (e:Exception){
                showToast("资源不可用，请选择其他剧集")
            }

        }

    }

    /**
     * The back key stores the result before default handling, which may finish the activity.
     */
    override  fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setActivityResult()
        }
        return super.onKeyDown(keyCode, event)
    }
    fun onRxEvent(event: RxEvent, info: EventInfo?) {
        when (event.type) {
        }
    }

    /**
     * setIntent makes displayIntentData read the new extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        displayIntentData()

    }

    /**
     * In picture-in-picture, playback continues and only a flag is set. Otherwise the current
     * position is saved as this group's history.
     */
    override fun onPause() {
        super.onPause()

        if (PictureInPictureHelper.hasPipPermission(this) && isInPictureInPictureMode) {
            // 目前处于画中画模式

           wasInPictureInPicture = true
        } else {
            // 不是画中画模式
            videoTask?.mGroupName?.let { CacheUtil.setLocalPlayHistory(it,player.currentPosition.toInt()) };

        }



    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Hides the chrome while in picture-in-picture and restores it on return.
        val vis: Int = if (isInPictureInPictureMode) View.GONE else View.VISIBLE
        mBinding.viewSpaceTop.visibility=vis
        mBinding.bottomView.visibility=vis
        mBinding.topView.visibility=vis
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    /**
     * Cleared on each resume so onStop only reacts to a stop that directly follows
     * picture-in-picture.
     */
    override fun onResume() {
        super.onResume()
        wasInPictureInPicture = false

    }


    override fun onStart() {
        super.onStart()


        if (PictureInPictureHelper.hasPipPermission(this) && isInPictureInPictureMode) {
            // Activity已经退入画中画模式
            mBinding.exoPlayer.onResume()

        }

    }




    /**
     * After picture-in-picture: if stopped with the screen on, the floating state is handed off
     * and the activity finishes; with the screen off, only the view is paused. Playback is paused
     * in every case.
     */
    override fun onStop() {

        super.onStop()
        if (PictureInPictureHelper.hasPipPermission(this) && wasInPictureInPicture) {
                val pm=  this.getSystemService(POWER_SERVICE);
                val isScreenOn = (pm as PowerManager).isInteractive;
                if (isScreenOn){
                    saveFloatingState()

                }else{
                    mBinding.exoPlayer.onPause()
                }
        }

        player.setPlayWhenReady(false);

    }

    /**
     * Stored as the speed used by the next long-press boost.
     */
    override fun onDoubleSpeedChange(speedLevel: Float) {
        //双倍播放
        doublePlaySpeed=speedLevel
    }

    override fun onMirrorChange(isMirror: Boolean) {

    }

    override fun onSwitchPIP(isOpen: Boolean?) {

    }

    override fun onHWAcceleration(isAccelerate: Boolean) {

    }

    override fun onSpeedChange(speedLevel: Float) {
        playbackSpeed=speedLevel
        player.setPlaybackSpeed(speedLevel)
        mBinding.imgSpeed.text=speedLevel.toString()+"X"
    }
}
