/*
 * Plays downloaded episodes from a JSON list of download tasks passed in the intent. It keeps a
 * parallel list of display items, so one index, mViewModel.playPosition, selects the episode in
 * both the horizontal episode strip and the paged grid of 50 per page. displayIntentData parses
 * the tasks and starts the chosen one. playNextEpisode saves the outgoing position, swaps
 * videoTask, picks a resume or skip-intro offset in applySkipOnStart and loads the file; the
 * player's state callback then seeks to that offset. A one-second poll compares remaining time
 * with the per-movie skip-end value and advances ten seconds after warning.
 */
package com.privetia.app.ui.player

import android.annotation.SuppressLint
import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.transition.Slide
import android.transition.Visibility
import android.util.DisplayMetrics
import android.util.Log
import android.util.Rational
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.annotation.RequiresApi
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Observer
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import com.sylatro.library.util.DeviceUtil
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NavigationBarUtil
import com.sylatro.library.util.image.GlideUtil
import com.sylatro.library.util.showToast
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.adapter.SelectSeveralAdapter
import com.privetia.app.adapter.VideoPlayerResourcesAdapter
import com.privetia.app.adapter.VideoTeleplayViewpagerAdpter
import com.privetia.app.common.CastManager
import com.privetia.app.databinding.ActivityPlayerLocal4Binding
import com.privetia.app.dkplayer.widget.controller.StandardVideoController
import com.privetia.app.dkplayer.widget.videoview.Exo3VideoView
import com.privetia.app.downoadvideo.DownloadUtil
import com.privetia.app.model.LocalProgress
import com.privetia.app.model.PlayResourceItemBean
import com.privetia.app.model.PlayResourceListBean
import com.privetia.app.model.VideoDetailBean
import com.privetia.app.model.screendevice.CastBean
import com.privetia.app.router.Router
import com.privetia.app.ui.vodownload.Download
import com.privetia.app.ui.vodownload.VideoTaskItem2
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.UIUtil
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.PlayerViewModel
import com.tencent.liteav.demo.superplayer.SuperPlayerView
import com.tencent.liteav.demo.superplayer.helper.PictureInPictureHelper
import com.tencent.liteav.demo.superplayer.model.utils.VideoGestureDetector
import com.tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer
import com.tencent.liteav.demo.superplayer.ui.player.WindowPlayerSettingsPop
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videocontroller.delegate.BottomViewClickListener
import xyz.doikki.videocontroller.delegate.PlayLoadingAnimation
import xyz.doikki.videocontroller.delegate.VerticalSettingCallback
import xyz.doikki.videoplayer.util.PlayerUtils

/**
 * 播放器
 */
class VideoPlayerLocalActivity4 : BaseVMActivity<PlayerViewModel, ActivityPlayerLocal4Binding>(),
    VodMoreView.Callback, VodMoreViewFullScreen.Callback,
    FastForwardFullScreenView.Callback {

    /**
     * These accessors expose private fields so other code can read or replace them. They add no
     * logic of their own.
     */
    fun getUpdateRunnable(): Runnable = updateRunnable

    fun getFullScreenResourceSwitchListener(): FullScreenPlayer.ResourceClickListener =
        fullScreenResourceSwitchListener

    /**
     * Replaces the stored resource-switch listener. The default one, defined further down,
     * requests the chosen source's episode list and updates the selection in both source lists.
     */
    fun setFullScreenResourceSwitchListener(listener: FullScreenPlayer.ResourceClickListener) {
        fullScreenResourceSwitchListener = listener
    }

    fun getSlideTransition(): Slide =
        slideTransition

    /**
     * mainHandler is the handler that runs scrollToCurrentRunnable after the episode pages change.
     */
    fun getHandler(): Handler =
        mainHandler

    fun getExitTransition(): Slide =
        exitTransition

    /**
     * lastDeltaX is reset to 0 whenever a touch ends or is cancelled in
     * onLongPressGestureCallback.
     */
    fun getLastDeltaX(): Float =
        lastDeltaX

    fun setLastDeltaX(value: Float) {
        lastDeltaX = value
    }

    /**
     * The download task now playing. Its mMovieId keys the stored skip-start and skip-end values,
     * and its mGroupName keys the resume position, so it must be replaced before applySkipOnStart
     * runs for a new episode.
     */
    private var videoTask: VideoTaskItem2? = null
    /**
     * Movie detail. Its play_from list is matched against a loaded episode list's from_code, and
     * its name is prefixed to the titles sent to a cast device.
     */
    private var videoDetail: VideoDetailBean? = null
    /**
     * Read from the "episode_id" extra and reset to 0 whenever the source is switched.
     */
    private var episodeId = 0

    private var playMode = 1
    /**
     * Index of the active source; it is used for both resourceList and videoDetail.play_from, so
     * the two lists must line up.
     */
    private var resourceIndex: Int = 0
    private lateinit var resourcesAdapter: VideoPlayerResourcesAdapter
    // 副集列表适配器 (横向滚动列表，点击选集)
    private lateinit var selectSeveralAdapter: SelectSeveralAdapter
    /**
     * Raw JSON of the VideoTaskItem2 list from the "video_download_task" extra, kept as received.
     */
    private var videoTaskGson: String? = null
    /**
     * Offset in milliseconds to seek to once the next item reaches player state 2.
     * applySkipOnStart and cast progress set it, and advancing resets it to 0.
     */
    private var lastPlayPosition: Int = 0
    private var curTime: Long = 0L
    /**
     * Set by onSelectEpisode to whether the tapped index is the final one in playItemList.
     */
    private var isLastEpisode = false
    /**
     * In state 2 this replaces lastPlayPosition when it is non-zero and playPosition still equals
     * the view model's previousPosition.
     */
    private var savedPosition: Int = 0
    private var isResourceSwitched = false // 标志是否切换了资源
    private var isFavorite = false
    private var isPlayError = false

    // region 跳过片头片尾
    @SuppressLint("HandlerLeak")
    private val messageHandler = object : Handler() {
        // Runs the end-skip sequence on the main thread. TAG_CHECK_SKIP tests whether the warning
        // is due. TAG_SKIP_SHOW_TIPS shows a countdown tip. TAG_SKIP_HIDE_TIPS, sent ten seconds
        // later, clears the tip and moves to the next episode.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                TAG_CHECK_SKIP -> {
                    LogUtil.d("TAG_SKIP >>>>> ${MMKVUtil.getSkipEnd(videoTask?.mMovieId ?: "")}")
                    // Nothing happens unless a skip-end value in milliseconds is stored for this
                    // movie and it is positive; the value is read again before each use.
                    if (MMKVUtil.getSkipEnd(videoTask?.mMovieId ?: "") != null) {
                        val skipEnd = MMKVUtil.getSkipEnd(videoTask?.mMovieId ?: "")!!
                        if (skipEnd > 0) {
                            // remaining is the time left after ten more seconds of play. Example:
                            // duration 2,700,000 ms and position 2,575,000 ms give 115,000. With a
                            // stored skip-end of 120,000 the warning fires, so the switch ten
                            // seconds later lands near duration minus skip-end.
                            val remaining =
                                mBinding.exoPlayer.duration - (mBinding.exoPlayer.currentPosition + 10 * 1000)
                            // A remaining of zero or less never fires the warning. That covers the
                            // last ten seconds and a duration the player does not yet know.
                            if (remaining > 0) {
                                if (MMKVUtil.getSkipEnd(videoTask?.mMovieId ?: "")!! >= remaining.toInt()) {
                                    //发送消息
                                    if (skipState == SKIP_FALG) {
                                        // skipState equals SKIP_FALG until the warning fires. The
                                        // decrement lets this branch run at most once per episode,
                                        // even though the check repeats every second, until
                                        // playNextEpisode resets it.
                                        skipState--
                                        showPlayerTips(PlayLoadingAnimation.STOP, "", "", 0)
                                        // The show and the delayed hide are separate messages.
                                        // onSeekUserChange and onPositionDiscontinuity can
                                        // therefore cancel the pending hide, and with it the
                                        // automatic advance.
                                        sendEmptyMessage(TAG_SKIP_SHOW_TIPS)
                                        sendEmptyMessageDelayed(TAG_SKIP_HIDE_TIPS, 10 * 1000)
                                    }
                                }
                            }
                        }
                    }
                }

                TAG_SKIP_SHOW_TIPS -> {
                    showPlayerTips(PlayLoadingAnimation.NORMAL, "即将为您跳过片尾", "", 10)
                }

                TAG_SKIP_HIDE_TIPS -> {
                    showPlayerTips(PlayLoadingAnimation.STOP, "", "", 0)
                    // The group's play history is reset to 0 (after playNextEpisode saved the
                    // outgoing position), so reopening this episode does not resume near the
                    // credits. applySkipOnStart treats a value <= 0 as "no history".
                    val finishedGroup = videoTask?.mGroupName ?: ""
                    // On the last episode nothing advances. Only the history reset below runs, so
                    // reopening that episode starts from its beginning or its skip-start.
                    if (mViewModel.playPosition < playItemList.size - 1) {
                        mViewModel.playPosition++
                        lastPlayPosition = 0
                        playNextEpisode()
                        // Stopping the poll after playNextEpisode is enough: skipState is back at
                        // SKIP_FALG, so onIsPlayingChanged or state 3 restart polling when the new
                        // episode plays.
                        stopSkipCheck()
                    }
                    CacheUtil.setLocalPlayHistory(finishedGroup, 0)
                }
            }
        }
    }
    /**
     * SKIP_FALG means the end warning has not fired for the current episode; any other value means
     * it has and the countdown or advance is under way.
     */
    private var skipState = SKIP_FALG

    /**
     * Main-looper handler that owns the self-reposting skip-check runnable. stopSkipCheck can
     * remove that runnable without touching messageHandler's queue.
     */
    private val playHandler = Handler(Looper.getMainLooper())
    private val uiHandler = Handler(Looper.getMainLooper())
    private val updateRunnable = object : Runnable {
        override fun run() {
            messageHandler.sendEmptyMessage(TAG_CHECK_SKIP)
            playHandler.postDelayed(this, 1000)
        }
    }
    /**
     * Each run sends one TAG_CHECK_SKIP and schedules itself again a second later. The check
     * therefore continues until stopSkipCheck removes it.
     */
    private val updatePositionRunnable = object : Runnable {
        override fun run() {
            LogUtil.d("TAG_SKIP >>>>> running")
            messageHandler.sendEmptyMessage(TAG_CHECK_SKIP)
            playHandler.postDelayed(this, 1000)
        }
    }

    /**
     * Each call posts another self-repeating chain. Callers only start it while skipState equals
     * SKIP_FALG, and removeCallbacks in stopSkipCheck clears every pending post of the runnable at
     * once.
     */
    private fun startSkipCheck() {
        playHandler.post(updatePositionRunnable)
    }

    private fun stopSkipCheck() {
        LogUtil.d("TAG_SKIP >>>>> stopped")
        playHandler.removeCallbacks(updatePositionRunnable)
    }

    // endregion

    // region 投屏进度
    private var seekPositionSec = 0

    /**
     * Receives the single message sent in onCreate and only passes it to the default handling;
     * onDestroy clears its queue.
     */
    private val batteryHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }
    // endregion

    private val exitTransition = Slide(Gravity.END).apply {
        // Slides popups out to the end edge in 200 ms. The full-screen settings panel and the
        // speed popup both use it.
        duration = 200
        mode = Visibility.MODE_OUT
    }

    /**
     * Shared enter transition for the popups that appear at the end edge, matching
     * exitTransition's 200 ms.
     */
    private val slideTransition = Slide(Gravity.END).apply {
        duration = 200
    }

    /**
     * Held only for the accessors getStartTime and setStartTime.
     */
    private var startTime: Int = 0

    /**
     * Wires LiveData. A loaded episode list selects its source and rebuilds the pages, one
     * app-wide event opens the cast picker, and another is consumed by resetting it.
     */
    override fun createObserver() {
        super.createObserver()
        mViewModel.videoList.observe(this) { videoList ->
            if (videoList != null && videoList.size > 0) {
                var tempIndex = 0
                // The lookup requires videoDetail and its play_from list to be non-null; the !!
                // throws otherwise.
                val lenght = videoDetail?.play_from?.size!!
                for (i in 0 until lenght) {
                    // The source whose code matches the list's from_code becomes resourceIndex,
                    // and resourceList's entry at the same index labels the download-source field.
                    if (videoDetail!!.play_from[i].code == videoList[0].from_code) {
                        tempIndex = i
                        resourceIndex = tempIndex
                        mBinding.tvDownloadSourceName.text = resourceList[tempIndex].name
                        // A playPosition past the end of the new list is reset to the first
                        // episode. For example, position 30 resets when the new source has only 20
                        // episodes.
                        if (mViewModel.playPosition >= videoList.size) {
                            mViewModel.playPosition = 0
                            selectSeveralAdapter.select = 0
                        }
                        // updatePlayList rebuilds the pages from playItemList, which this class
                        // holds, and not from the list passed in.
                        updatePlayList(videoList)
                    }
                }
            }
        }

        // A true value opens the cast picker. showProjectionScreen sets the value back to false,
        // so the event fires once per request.
        App.eventViewModelInstance.mProjectionScreenResult.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                if (t == true) {
                    showProjectionScreen()
                }
            }
        })

        App.eventViewModelInstance.mScreenSelectResult.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                if (t == true) {
                    // Clearing the flag first means a later true is seen as a new event rather
                    // than the same one again.
                    App.eventViewModelInstance.mScreenSelectResult.value = false
                    controller.isVertical
                }
            }
        })
    }

    /**
     * The binding is inflated here, so mBinding exists before initData, setView and setListener
     * use it.
     */
    override fun getRootLayout(): View {
        mBinding = ActivityPlayerLocal4Binding.inflate(layoutInflater)
        return mBinding.root
    }

    /**
     * initPlayer must run before displayIntentData. displayIntentData may start playback at once,
     * and that depends on the controller and the state listener installed there.
     */
    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent).init()
        initPlayer()

        // The cached download list is taken before the intent is read.
        downloadList = CacheUtil.downloadList2
        displayIntentData()
    }

    /**
     * The player screen always uses dark mode.
     */
    override fun isDarkMode(): Boolean {
        return true
    }

    override fun setView() {
        super.setView()
        initViews()
    }

    private var downloadList: List<VideoTaskItem2> = mutableListOf()


    /**
     * Passed to the teleplay adapter each time the pages are built. The source-switch callback in
     * verticalSettingCallback turns it off.
     */
    private var downloadMode = false
    private lateinit var teleplayAdapter: VideoTeleplayViewpagerAdpter


    /**
     * Skip-time editors for the portrait and full-screen settings. Each settings popup dismisses
     * its editor when it closes, and a new editor dismisses the old one.
     */
    private var skipStartEndPopup: PopupWindow? = null
    private var fullScreenSkipStartEndPopup: PopupWindow? = null
    /**
     * isFullScreen and isNormalMode are set together from player states 11 and 10, and by the
     * full-screen button. Both false is the start-up state, which layoutGestureProgress lays out
     * differently.
     */
    private var isFullScreen: Boolean = false
    private var isNormalMode: Boolean = false
    /**
     * Speed used for a long press. The two settings views copy it to each other on dismiss.
     */
    private var doublePlaySpeed = 2.0f
    /**
     * Set when picture-in-picture starts or onPause finds it active, and cleared in onResume;
     * onStop reads it.
     */
    private var isInPip = false
    private var playSpeed: Float = 1.0f // 默认倍速
    private var isLongPressSpeed = false //是否正在长按倍速
    /**
     * Created in setListener, once the views exist.
     */
    private lateinit var gestureDetector: VideoGestureDetector

    /**
     * Back from the completion view leaves the screen without saving progress.
     */
    private val onCompleteCallback = object : CompleteView.CompleteCallback {
        override fun onClickBack() {
            finish()
        }
    }

    private val prepareCallback = PrepareView.PrepareTitleCallback {
        finish()
    }
    /**
     * Handles the controller's bottom-bar actions; the empty members are actions this screen
     * ignores.
     */
    private val bottomViewCallback: BottomViewClickListener = object : BottomViewClickListener {
        override fun onHideBottomView() {}
        override fun onShowBottomView() {}
        override fun onToggleDanmarku(isMute: Boolean?) {}
        override fun onClickTip() {}
        // Leaving portrait for full screen follows the sensor only when system auto-rotate is on
        // (setting value 1). Going back to portrait always disables sensor rotation first.
        override fun onClickSwitchScreen() {
            if (controller.isVertical) { // 竖屏
                controller.setEnableOrientation(false)
            } else {
                //横屏且没有开启自动横屏时，达到横屏，不会调用activity的setRequestedOrientation,
                // 这时候设置需要的宽高比例不生效，所以再调用一次setRequestedOrientation，使其强制横屏
                controller.setEnableOrientation(
                    Settings.System.getInt(
                        contentResolver,
                        Settings.System.ACCELEROMETER_ROTATION
                    ) == 1
                )
            }
            controller.switchVerticalFullScreen()
        }

        // Example: with 12 episodes and playPosition 11, 11 <= 11, so the last-episode toast shows
        // and nothing changes.
        override fun onClickForward() {
            if (playItemList.size - 1 <= mViewModel.playPosition) {
                showToast("这是最后一集")
                return
            }
            mViewModel.playPosition++
            playNextEpisode()
        }

        override fun onClickDanmarkControl() {}
        // A user seek during the countdown cancels the tip, the pending hide (and so the automatic
        // advance) and the polling. skipState stays below SKIP_FALG, so polling does not restart
        // for this episode.
        override fun onSeekUserChange() {
            if (skipState != SKIP_FALG) {
                showPlayerTips(PlayLoadingAnimation.STOP, "", "", 0)
                messageHandler.removeMessages(TAG_SKIP_HIDE_TIPS)
                stopSkipCheck()
            }
        }

        override fun onClickSendDanmark() {}
        override fun onClickSelect() {}
        // Portrait opens the bottom settings sheet; landscape opens the speed popup at the end
        // edge and hides the controls. Either way isSpeedMode records that speed comes from
        // settings, not a long press.
        override fun onClickPlaySpeed() {
            if (controller.isVertical) {
                isSpeedMode = true
                showSettingsPop()
            } else {
                isSpeedMode = true
                showSwitchSpeed()
                controller.hide()
            }
        }
        override fun onClickSwitchSource() {}
        // Returning to portrait turns off sensor rotation before the switch, so the device's angle
        // cannot turn it back.
        override fun onAdjustVerticalTitleView() {
            controller.setEnableOrientation(false)
            controller.switchVerticalFullScreen()
        }

        // The full-screen switch follows the sensor only when system auto-rotate is on.
        override fun onAdjustFullScreenTitleView() {
            // 根据系统自动旋转设置决定是否跟随重力感应旋转
            controller.setEnableOrientation(
                Settings.System.getInt(
                    contentResolver,
                    Settings.System.ACCELEROMETER_ROTATION
                ) == 1
            )
            controller.switchVerticalToFullScreen()
        }
    }
    private val verticalSettingCallback = object : VerticalSettingCallback {

        override fun onClickChangeRes() {}

        // Uses the same bounds check as onClickForward, but returns without a message on the last
        // episode.
        override fun onClickPlayNext() {
            if (playItemList.size - 1 <= mViewModel.playPosition) {
                return
            }
            mViewModel.playPosition++
            playNextEpisode()
        }

        override fun onClickFullScreen() {}

        // Turns off episode download selection in the pager, but only once the pager has been
        // built.
        override fun onClickSwitchSource() {
            if (::teleplayAdapter.isInitialized) {
                downloadMode = false
                teleplayAdapter.setDownloadMode(downloadMode)
            }
        }
    }
    private val titleViewCallback = object : TitleView.TitleViewCallback {
        // Saves progress with completeCount 0 before leaving.
        override fun onClickBack() {
            saveLocalProgress(0)
            finish()
        }

        override fun onClickBackPortrait() {
            showSystemUi()
        }

        @RequiresApi(Build.VERSION_CODES.O)
        override fun onClickResize() {
            // Picture-in-picture needs the CacheUtil.PIP setting and something playing, either on
            // this device or on a cast device. Without the setting a toast points to the settings.
            if (CacheUtil.PIP) {
                if (mBinding.exoPlayer.isPlaying || CastManager.isPlaying()) {
                    enterPip()
                }
            } else {
                showToast("在设置中打开pip模式")
            }
        }

        // Pauses local playback first. showProjectionScreen then takes the paused position as the
        // cast start.
        override fun onClickCast() { // 手机端投屏
            mBinding.exoPlayer.pause()
            showProjectionScreen()
        }

        // The requested orientation picks the popup: portrait gets the bottom sheet, any other
        // orientation the full-screen side panel.
        override fun onClickSetting() { // 设置
            if (PlayerUtils.scanForActivity(this@VideoPlayerLocalActivity4).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                showSettingsPop()
            } else {
                showFullScreenSettings()
            }
            controller.hide()
        }

        // Also cycles the picture scale mode before it switches orientation, using the same
        // auto-rotate rule as the bottom bar.
        override fun onClickSwitchScreen() {
            controller.setScreenScaleType() // 设置画面缩放模式
            controller.hide()
            if (controller.isVertical) { // 竖屏
                controller.setEnableOrientation(false)
            } else {
                //横屏且没有开启自动横屏时，达到横屏，不会调用activity的setRequestedOrientation,
                // 这时候设置需要的宽高比例不生效，所以再调用一次setRequestedOrientation，使其强制横屏
                controller.setEnableOrientation(
                    Settings.System.getInt(
                        contentResolver,
                        Settings.System.ACCELEROMETER_ROTATION
                    ) == 1
                )
            }
            controller.switchVerticalFullScreen()
        }
    }

    /**
     * Error-view actions. Only back has an effect and finishes the screen; source switching and
     * refresh do nothing here.
     */
    private val errorViewCallback = object : ErrorView.ErrorViewCallback {
        override fun onClickSwitchSource() {

        }

        override fun onClickBack() {
            finish()
        }

        override fun onClickFullExit() {

        }

        override fun onClickRefresh() {}

        // The error view hides itself on cancel.
        override fun onClickCancel() {}

        // Downloaded episodes have no points unlock.
        override fun onShowIntegralPlayUrlDialog() {}

    }

    /**
     * Long-press speed handling. onLongPlayback raises the speed while the finger is down, and
     * onTouchEvent restores it when the finger lifts.
     */
    private val onLongPressGestureCallback = object : StandardVideoController.ControllerGestureCallback {
        override fun onTouchEvent(event: MotionEvent?) {
            // Up and cancel both end a long press. The speed returns to the chosen playSpeed only
            // if a long press had raised it.
            val isTouchUpEvent = event?.action == MotionEvent.ACTION_UP
            val isTouchOnCancel = event?.action == MotionEvent.ACTION_CANCEL
            if (isTouchUpEvent || isTouchOnCancel) {
                if (isLongPressSpeed) {
                    controller.setSpeed(playSpeed, true)
                    isLongPressSpeed = false
                }
                lastDeltaX = 0f
                mBinding.fastForwardLy.visibility = View.GONE

            }
        }

        // Either half of the player starts the same long-press speed. isRightArea compares x with
        // half the width using integer division; x 600 on a 1080 px view counts as right.
        override fun onLongPlayback(e: MotionEvent?) {
            e?.let {

                isLongPressSpeed = true
                val isRightArea = it.x > (mBinding.exoPlayer.width / 2)
                startLongPressSpeed(isRightArea, doublePlaySpeed)
            }
        }
    }

    /**
     * Episode taps from the paged grid. With a single episode the tap is ignored, because
     * playNextEpisode also refuses lists of one.
     */
    private val teleplayClickListener = object : VideoTeleplayViewpagerAdpter.TeleplayClickListener {
        override fun onClick(position: Int) {
            if (playItemList.size > 1) {
                mViewModel.playPosition = position
                playNextEpisode()
            }
        }

        // Finishing a download selection only hides the download panel here.
        override fun onDownload(downloadList: ArrayList<Int>?) {
            mBinding.clDown.visibility = View.GONE
        }

        override fun onClickAllDownload() {}
    }

    private var lastDeltaX = 0f

    private var isSpeedMode = false   //记录正在使用设置里面的还是快进进行倍速
    private var isScreenUnlocked = false   //记录是否锁屏还是解锁屏幕

    /*
  * 开始长按倍数播放
  * isRight:是否是右边长按
  * */
    private fun startLongPressSpeed(isRight: Boolean, speed: Float) {
        // The speed is set with a second argument of true, unlike settings changes, which pass
        // false. The overlay then shows the speed.
        if (isRight) {
            controller.setSpeed(speed, true)
            showFastForwardOverlay(speed)
        } else {
            controller.setSpeed(speed, true)
            showFastForwardOverlay(speed)
        }
    }

    private fun showFastForwardOverlay(speed: Float) {
        // Moves the fast-forward badge out of its layout into the window's decor view, so it draws
        // above the player in any mode.
        val rootView = window.decorView as ViewGroup

        // 1. 强制移除并重新添加
        if (mBinding.fastForwardLy.parent != rootView) {
            (mBinding.fastForwardLy.parent as? ViewGroup)?.removeView(mBinding.fastForwardLy)
            // The top margin is fixed when the badge is first moved: 50 dp if the screen is full
            // screen at that moment, else 60 dp. Later calls skip this block because the parent is
            // already the decor view.
            val marginTopPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                if (isFullScreen) 50f else 60f,
                resources.displayMetrics
            ).toInt()

            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = marginTopPx
            }

            rootView.addView(mBinding.fastForwardLy, layoutParams)
        }

        // 2. 显示控制
        mBinding.forwardSpeedTxt.text = "${speed}X 快进中"
        // Visibility and z-order are set on every call, because onTouchEvent hides the badge when
        // a long press ends.
        mBinding.fastForwardLy.visibility = View.VISIBLE
        mBinding.fastForwardLy.bringToFront()

        // 3. 显示背景文本和动画
        mBinding.forwardSpeedTxt.visibility = View.VISIBLE
        mBinding.forwardSpeedTxt.bringToFront()
        (mBinding.fastForwardImg.drawable as? AnimationDrawable)?.start()

        // 4. 强制刷新
        mBinding.fastForwardLy.invalidate()
        mBinding.fastForwardLy.requestLayout()
        mBinding.forwardSpeedTxt.invalidate()
        mBinding.forwardSpeedTxt.requestLayout()

    }

    /**
     * Set to false by the error states -1 and 8.
     */
    private var isPlaybackOk = false // 记录视频是否可以正常播放

    /**
     * Builds the paged episode grid from playItemList, 50 episodes per page, with a tab strip of
     * ranges. An empty list leaves the section as it was.
     */
    private fun updatePlayList(videoList: List<PlayResourceItemBean>) {
        if (playItemList.isNotEmpty()) {
            mBinding.llSeveral.visibility = View.VISIBLE
            mBinding.recyclerViewMovieSeveral.visibility = View.VISIBLE

            val commonNavigator = CommonNavigator(this)
            // count comes from UIUtil.getVodLocation, which this class also uses to turn a 1-based
            // episode number into a 1-based page number.
            val count: Int = UIUtil.getVodLocation(playItemList.size)
            commonNavigator.scrollPivotX = 0.65f
            // 每页50集的分页标签
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = count

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val titleView = SimplePagerTitleView(context)
                    // Tab titles are 1-based ranges. With 120 episodes, index 2 reads "101-120"
                    // and index 0 reads "1-50".
                    val start = index * 50 + 1
                    val end = minOf((index + 1) * 50, playItemList.size)
                    titleView.text = "$start-$end"
                    titleView.setOnClickListener { mBinding.viewPager.currentItem = index }
                    return titleView
                }

                override fun getIndicator(context: Context): IPagerIndicator? = null
            }
            mBinding.magicIndicator.setNavigator(commonNavigator)
            ViewPagerHelper.bind(mBinding.magicIndicator, mBinding.viewPager)
            val viewlist = ArrayList<View>()
            for (i in 0 until count) {
                val view = this.layoutInflater.inflate(R.layout.adapter_videoplay_teleplay, null, false)
                viewlist.add(view)
            }
            // A new adapter is built on every call and is given the current playPosition to
            // highlight.
            teleplayAdapter = VideoTeleplayViewpagerAdpter(this, viewlist, playItemList, mViewModel.playPosition, teleplayClickListener)
            teleplayAdapter.setDownloadMode(downloadMode)
            // Keeps every page in memory instead of letting the ViewPager drop pages far from the
            // current one.
            mBinding.viewPager.offscreenPageLimit = viewlist.size
            mBinding.viewPager.adapter = teleplayAdapter
            // Shows the page that holds the current episode: getVodLocation(playPosition + 1)
            // minus 1 gives the zero-based page index.
            mBinding.viewPager.setCurrentItem(UIUtil.getVodLocation(mViewModel.playPosition + 1) - 1)
            // The navigator is told the page directly, so the tab highlight matches without
            // waiting for a page-change callback.
            commonNavigator.setReselectWhenLayout(false)
            commonNavigator.onPageSelected(UIUtil.getVodLocation(mViewModel.playPosition + 1) - 1)
            // The scroll inside the page runs 50 ms later, after the pages set above.
            mainHandler.postDelayed(scrollToCurrentRunnable, 50)

            // 50 or fewer episodes fit on one page, so the range tabs are hidden.
            if (playItemList.size <= 50) {
                mBinding.magicIndicator.visibility = View.GONE
            } else {
                mBinding.magicIndicator.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Episode strip taps. With one episode the tap is ignored; otherwise the tapped index becomes
     * playPosition and is played.
     */
    private fun onSelectEpisode(activity: VideoPlayerLocalActivity4, adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        if (activity.playItemList.size > 1) {
            activity.isLastEpisode = (i == activity.playItemList.size - 1)
            activity.mViewModel.playPosition = i
            activity.playNextEpisode()
        }

    }

    /**
     * Tapping the dimmed background clears the download selection and hides the panel, but only
     * once the pager exists.
     */
    private fun onDownBgClick(activity: VideoPlayerLocalActivity4, view: View) {
        if (activity::teleplayAdapter.isInitialized) {
            activity.teleplayAdapter.clearSelectData()
            activity.mBinding.clDown.visibility = View.GONE
        }
    }

    private fun onDownCloseClick(activity: VideoPlayerLocalActivity4, view: View) {
        // 清空选择数据
        if (activity::teleplayAdapter.isInitialized) {
            activity.teleplayAdapter.clearSelectData()
            activity.mBinding.clDown.visibility = View.GONE
        }
    }

    private fun onCollectionsClick(view: View) {
    }

    /**
     * Same bounds check as the bottom bar's forward button, without a toast.
     */
    private fun onNextClick(activity: VideoPlayerLocalActivity4, view: View) {
        if (activity.playItemList.size - 1 <= activity.mViewModel.playPosition) {
            return
        }
        activity.mViewModel.playPosition++
        activity.playNextEpisode()
    }

    /**
     * Forces landscape (requestedOrientation 0) and stretches the player to full height. It then
     * sets the mode flags, hides the system bars and re-lays the gesture indicator.
     */
    private fun onFullScreenClick(activity: VideoPlayerLocalActivity4, view: View) { // 横屏按钮
        activity.requestedOrientation = 0
        val layoutParams = activity.mBinding.exoPlayer.layoutParams.apply {
            height = RelativeLayout.LayoutParams.MATCH_PARENT
        }
        activity.mBinding.exoPlayer.layoutParams = layoutParams
        activity.isNormalMode = false
        activity.isFullScreen = true
        activity.hideSystemUi()
        activity.mBinding.viewSpaceTop.visibility = View.GONE
        // layoutGestureProgress reads the flags set just above, so it must run after them.
        activity.layoutGestureProgress()
    }

    /**
     * Both lock buttons pass isScreenUnlocked to setScreenLock, so each tap flips the state.
     */
    private fun onVerticalLockClick(activity: VideoPlayerLocalActivity4, view: View) {
        activity.setScreenLock(activity.isScreenUnlocked)
    }

    private fun onPlayerLockClick(activity: VideoPlayerLocalActivity4, view: View) {
        activity.setScreenLock(activity.isScreenUnlocked)
    }

    /**
     * Opens the advertised link only when the ad configuration loaded successfully.
     */
    private fun onAdsClick(activity: VideoPlayerLocalActivity4, view: View) {
        if (AppConfigModel.isAdvertInitSuccess()) {
            val url = AppConfigModel.advertData.player_episode_up.data.url
            Router.openBrowser(activity, url)
        }
    }

    /**
     * Stops playback on the cast device through the casting SDK and hides the cast panel.
     */
    private fun onStopDlnaClick(activity: VideoPlayerLocalActivity4, view: View) {
        LelinkSourceSDK.getInstance().stopPlay()
        activity.mBinding.rlPlayerDLNA.visibility = View.GONE
    }

    private fun onSwitchTvClick(activity: VideoPlayerLocalActivity4, view: View) {
        activity.showProjectionScreen()
    }

    /**
     * The result is set before finishing, so the caller receives movieId and the favourite state.
     */
    private fun onDlnaBackClick(activity: VideoPlayerLocalActivity4, view: View) {
        activity.setActivityResult()
        activity.finish()
    }

    /**
     * Called with the current isScreenUnlocked. true sets it false and shows R.drawable.unlock;
     * false sets it true and shows R.drawable.lock. Both lock buttons get the same icon.
     */
    private fun setScreenLock(isLock: Boolean) {
        val resuts = if (isLock) {
            isScreenUnlocked = false
            R.drawable.unlock
        } else {
            isScreenUnlocked = true
            R.drawable.lock
        }
        mBinding.playerLock.setImageResource(resuts)
        mBinding.verticalPlayerLock.setImageResource(resuts)

    }

    /**
     * The path is stored first, so syncCastMedia inside playMedia compares the cast URL with the
     * new path. An empty path plays nothing.
     */
    @OptIn(UnstableApi::class)
    private fun playLocalVideo(localPlayPath: String, title: String) {
        LogUtil.i("调用了本地播放")
        this.localPlayPath = localPlayPath
        if (!TextUtils.isEmpty(this.localPlayPath)) {
            playMedia(this.localPlayPath, title)
        }
    }

    /**
     * Cleared when the source is switched.
     */
    private var localPlayPath = ""

    private var currentTitle = ""

    /**
     * Returned to the caller in setActivityResult. displayIntentData sets it from the "id" extra
     * and then from the tasks' group names.
     */
    private var movieId = ""
    private var resourceCode = ""
    /**
     * playItemList and videoTasks stay index-aligned: displayIntentData appends one item per task
     * in order, so playPosition indexes both.
     */
    private var playItemList: MutableList<PlayResourceItemBean> = mutableListOf()
    private var videoTasks: MutableList<VideoTaskItem2> = mutableListOf()
    private var resourceList: MutableList<PlayResourceListBean> = mutableListOf()
    /**
     * Created on the thread that builds the activity, the main thread, so scrollToCurrentRunnable
     * runs there.
     */
    private val mainHandler = Handler()

    // 刷新剧集列表并滚动到当前集
    private val scrollToCurrentRunnable = Runnable {
        // Refreshes every page list so the highlight follows playPosition, then scrolls the
        // current page to the episode's row.
        if (::teleplayAdapter.isInitialized) {
            for (i in 0 until teleplayAdapter.recyclerViews.size) {
                (teleplayAdapter.recyclerViews[i] as RecyclerView).adapter?.notifyDataSetChanged()
            }
            // The row inside a 50-item page: playPosition 73 is row 23.
            val positionInPage = mViewModel.playPosition % 50
            mBinding.viewPager.setCurrentItem(UIUtil.getVodLocation(mViewModel.playPosition + 1) - 1)
            // A failure while reaching the page's list is ignored, so this scroll only happens
            // when the page list is reachable.
            try {
                val layoutManager = (teleplayAdapter.recyclerViews[mBinding.viewPager.currentItem] as RecyclerView).layoutManager
                if (layoutManager is LinearLayoutManager) {
                    layoutManager.scrollToPositionWithOffset(positionInPage, 0)
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun initViews() {

    }


    /**
     * Builds the controller once and attaches all the callbacks; later calls return the same
     * instance.
     */
    private fun getController(): StandardVideoController {
        if (!::controller.isInitialized) {
            controller = StandardVideoController(this)
            controller.setCallback(titleViewCallback)
            controller.setBottomViewCallback(bottomViewCallback)
            controller.setVerticalSettingCallback(verticalSettingCallback)
            controller.setErrorViewCallback(errorViewCallback)
            controller.setControllerGestureCallback(onLongPressGestureCallback)
            controller.setCompleteCallback(onCompleteCallback)
            controller.setPrepareCallback(prepareCallback)
        }

        return controller
    }

    private lateinit var controller: StandardVideoController

    /**
     * Opens the cast panel and the device picker for the current episode, with the episode's URL
     * and the movie name plus the episode name.
     */
    private fun showProjectionScreen() {
        mBinding.rlPlayerDLNA.visibility = View.VISIBLE
        mBinding.tvTVName.text = "请选择投屏设备"
        mBinding.tvTVStatus.text = ""
        App.eventViewModelInstance.mProjectionScreenResult.value = false
        // With no episodes only the panel shows; the picker opens only when playItemList has
        // entries.
        if (playItemList.isNotEmpty()) {
            try {
                CastManager.setCurrentUrl(playItemList[mViewModel.playPosition].play_url)
                CastManager.setCurrentName(videoDetail?.name + playItemList[mViewModel.playPosition].episode_name)
                ProjectionScreenPopupWindow(this, CastBean(videoDetail?.name + playItemList[mViewModel.playPosition].episode_name, playItemList[mViewModel.playPosition].play_url),
                    object : ProjectionScreenPopupWindow.OnSelectListener {
                        override fun onSelect(name: String) {
                            this@VideoPlayerLocalActivity4.mBinding.tvTVName.text = name
                            this@VideoPlayerLocalActivity4.mBinding.tvTVStatus.text = "投屏中"
                        }
                        override fun onDismiss() {
                            this@VideoPlayerLocalActivity4.controller.setEnableOrientation(
                                Settings.System.getInt(
                                    this@VideoPlayerLocalActivity4.contentResolver,
                                    Settings.System.ACCELEROMETER_ROTATION
                                ) == 1
                            )
                        }
                    }
                ).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
                // Sensor rotation stays off while the picker is open. onDismiss turns it back on
                // only when system auto-rotate is on.
                controller.setEnableOrientation(false)
                // The cast start is given in seconds: 95,400 ms becomes 95.
                lastPlayPosition = mBinding.exoPlayer.currentPosition.toInt()
                CastManager.setStartPosition(lastPlayPosition / 1000)
            } catch (
                e: Exception
            ) {
                // Any failure, such as playPosition lying outside playItemList, shows a toast
                // instead of opening the picker.
                showToast("资源不可用，请选择其他剧集")
            }
        }
    }

    /**
     * Attaches the controller and sets its starting rotation mode from system auto-rotate. It then
     * installs the state listener, which applies resume seeks, restores speed and starts or stops
     * the end-skip poll.
     */
    @OptIn(UnstableApi::class)
    private fun initPlayer() {
        // 调用获取控制器方法
        controller = getController()
        mBinding.exoPlayer.setVideoController(controller)
        // 根据用户是否开启自动横屏，设置是否监听设备方向
        controller.setEnableOrientation(
            Settings.System.getInt(
                contentResolver,
                Settings.System.ACCELEROMETER_ROTATION
            ) == 1
        )
        controller.addDefaultControlComponent("Title", false, false)
        mBinding.exoPlayer.addOnStateChangeListener(object : Exo3VideoView.OnStateChangeListener {
            // State 11 is handled as full screen and closes the portrait sheet. State 10 is
            // handled as normal mode and closes the full-screen panels. Those panels are lateinit,
            // so isInitialized is checked before use.
            override fun onPlayerStateChanged(playerState: Int) {
                when (playerState) {
                    11 -> {
                        isFullScreen = true
                        isNormalMode = false
                        if (::settingsPop.isInitialized && settingsPop.isShowing) {
                            settingsPop.dismiss()
                        }
                        LogUtil.d("isFullScreen")
                    }

                    10 -> {
                        isNormalMode = true
                        isFullScreen = false
                        controller.hide()
                        if (::fullScreenSettingPopup.isInitialized && fullScreenSettingPopup.isShowing) {
                            fullScreenSettingPopup.dismiss()
                        }
                        if (::switchSpeedPopUp.isInitialized && switchSpeedPopUp.isShowing) {
                            switchSpeedPopUp.dismiss()
                        }
                        LogUtil.d("isNormal")
                    }
                }

            }

            @RequiresApi(Build.VERSION_CODES.Q)
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    0 -> LogUtil.d("state -> playback idle")
                    1 -> LogUtil.d("state -> start-abort, preparing, ,")
                    2 -> {
                        // State 2 applies the pending offset. savedPosition wins when playPosition
                        // has not changed since previousPosition and savedPosition is non-zero.
                        if (playItemList.isNotEmpty() && mViewModel.previousPosition == mViewModel.playPosition && savedPosition != 0) {
                            lastPlayPosition = savedPosition
                        }
                        // An offset past the total duration, such as history from a longer file,
                        // starts from 0 instead.
                        if (lastPlayPosition.toLong() > controller.totalDuration) {
                            lastPlayPosition = 0
                        }
                        mBinding.exoPlayer.seekTo(lastPlayPosition.toLong())
                    }

                    // State 3 reapplies playSpeed when the controller reports a different speed,
                    // and starts polling if the end warning has not fired.
                    3 -> {
                        if (controller.speed != playSpeed) {
                            controller.setSpeed(playSpeed, false)
                        }
                        if (skipState == SKIP_FALG) {
                            startSkipCheck()
                        }
                    }

                    4 -> LogUtil.d("state -> pause")
                    // State 5 records completion (completeCount 1) before moving on or showing the
                    // end view.
                    5 -> {
                        saveLocalProgress(1)
                        onPlaybackCompleted()
                    }

                    6 -> {
                        // State 6 hides the controls when the duration is not yet known (0 or
                        // less).
                        if (mBinding.exoPlayer.duration <= 0) {
                            controller.hide()
                        }
                    }

                    7 -> {
                        // State 7 while casting shows the casting overlay and pauses local
                        // playback.
                        if (CastManager.isPlaying()) {
                            Log.d("LOGCAT", "init showCastingBg>>>" + CastManager.isPaused())
                            showCastingState(CastManager.isPlaying(), CastManager.isPaused())
                            mBinding.exoPlayer.pause()
                        }
                    }

                    -1 -> {
                        LogUtil.d("state -> state error")
                        isPlaybackOk = false
                        isPlayError = true
                    }

                    8 -> {
                        isPlayError = true
                        isPlaybackOk = false
                    }

                }
            }

            // A discontinuity with reason 1 during the countdown cancels it, just as a user seek
            // does. Both pending tip messages are removed.
            override fun onPositionDiscontinuity(reason: Int) {
                if (reason == 1 && skipState != SKIP_FALG) {
                    showPlayerTips(PlayLoadingAnimation.STOP, "", "", 0)
                    messageHandler.removeMessages(TAG_SKIP_HIDE_TIPS)
                    messageHandler.removeMessages(TAG_SKIP_SHOW_TIPS)
                    stopSkipCheck()
                }
            }

            // Polling runs only while playing and before the warning fires. Pausing stops it and
            // playing again restarts it.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                LogUtil.d("isPlaying ->> changed")
                if (isPlaying && skipState == SKIP_FALG) {
                    startSkipCheck()
                } else {
                    stopSkipCheck()
                }
            }
        })
    }

    /**
     * Switches to mViewModel.playPosition, which the caller sets first. Order matters: the
     * outgoing position is saved under the old videoTask's group before videoTask changes, and
     * applySkipOnStart needs the new videoTask to find its keys.
     */
    private fun playNextEpisode() {
        skipState = SKIP_FALG
        // A list of one or fewer, or a position past the end, stops here with the all-done toast.
        // skipState has already been reset.
        if (playItemList.size <= 1 || mViewModel.playPosition >= playItemList.size) {
            showToast("全部播放完成")
            return
        }
        if (::teleplayAdapter.isInitialized) {
            teleplayAdapter.updatePlayPosition(mViewModel.playPosition)
        }
        mainHandler.postDelayed(scrollToCurrentRunnable, 50)
        // The strip's selection is set before the list refresh below, and again after the task
        // switch.
        selectSeveralAdapter.select = mViewModel.playPosition
        val layoutManager = mBinding.recyclerViewMovieSeveral.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // Scrolls the strip only when the target is at or beyond either visible edge, putting
            // the previous item first; target 8 puts item 7 at the start.
            if (mViewModel.playPosition >= layoutManager.findLastVisibleItemPosition() || mViewModel.playPosition <= layoutManager.findFirstVisibleItemPosition()) {
                layoutManager.scrollToPositionWithOffset(mViewModel.playPosition - 1, 0)
            }
        }
        selectSeveralAdapter.notifyDataSetChanged()
        // Saves the outgoing episode's position in milliseconds under its group name, so reopening
        // it resumes there.
        videoTask?.mGroupName?.let { CacheUtil.setLocalPlayHistory(it, mBinding.exoPlayer.currentPosition.toInt()) }
        // Index-aligned with playItemList, so the same playPosition picks the task to play.
        this.videoTask = videoTasks[mViewModel.playPosition]
        showPlayerTips(PlayLoadingAnimation.STOP, "", "", 0)
        // Sets lastPlayPosition for the new episode before it loads; the seek itself happens in
        // player state 2.
        applySkipOnStart()
        selectSeveralAdapter.select = mViewModel.playPosition
        // Nothing loads when the task has no url or no title.
        videoTasks[mViewModel.playPosition].url?.let { url ->
            videoTasks[mViewModel.playPosition].mTitle?.let { title ->
                playLocalVideo(url, title)
            }
        }
    }

    /**
     * Positions the gesture progress indicator. With neither mode flag set, as at start-up, it
     * sits 300 px from the top, centred horizontally; in normal or full-screen mode it is centred.
     */
    private fun layoutGestureProgress() {
        val gestureProgressLayoutParams = mBinding.superplayerGestureProgress.layoutParams as RelativeLayout.LayoutParams
        gestureProgressLayoutParams.apply {
            width = RelativeLayout.LayoutParams.WRAP_CONTENT
            height = RelativeLayout.LayoutParams.WRAP_CONTENT
            if (!isNormalMode && !isFullScreen) {
                // 顶部
                topMargin = 300
                removeRule(RelativeLayout.CENTER_IN_PARENT)
                addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            } else {
                // 显示在中间
                addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            }
        }
    }

    // 加载视频
    @SuppressLint("SetTextI18n")
    @OptIn(UnstableApi::class)
    private fun playMedia(result: String, title: String) {
        // Sets the title, updates any cast session, then replaces the player's media with the file
        // at result and starts it.
        controller.setTitle(title)
        // The cast device is switched before the local player, so it moves to the same episode.
        syncCastMedia(result, title)
        // 创建并播放视频
        val downloadTracker = DownloadUtil.getDownloadTracker(this)
        // The download's request makes the player read what was downloaded.
        val mediaItem = DownloadUtil.maybeSetDownloadProperties(
            MediaItem.Builder().setUri(Uri.parse(result)).setMimeType(Download.getMimeType(result)).setMediaMetadata(MediaMetadata.Builder().setTitle(title).build()).build(),
            downloadTracker.getDownloadRequest(Uri.parse(result))
        )
        val view = mBinding.exoPlayer
        // findViewById on a view checks the view's own id first, so this returns exoPlayer itself
        // and releases the current playback before the new item is set.
        view.findViewById<Exo3VideoView>(R.id.exoPlayer).release()
        view.setMediaItem(mediaItem)
        view.start()
    }

    /**
     * Acts only while casting and when the cast URL differs from localPlayPath. The device gets
     * the new URL, the title and a start offset in seconds from lastPlayPosition, then CAST_PLAY
     * tells the cast side to load it.
     */
    private fun syncCastMedia(playUrl: String, title: String) {
        if (CastManager.isPlaying() && localPlayPath != CastManager.getCurrentUrl()) {
            CastManager.setStartPosition(lastPlayPosition / 1000)
            CastManager.setCurrentName(title)
            CastManager.setCurrentUrl(playUrl)
            RxBus.getInstance().send(RxEvent.MainEvent.CAST_PLAY, null)
        }
    }

    /**
     * isReset true shows the casting notice with the device name. The same flag and the pause
     * state are passed on to setOnCasting.
     */
    private fun showCastingState(isReset: Boolean, isPause: Boolean) {
        controller.showCasting(isReset, "正在" + CastManager.getCurrentDeviceName() + "上播放")
        controller.setOnCasting(isReset, isPause)
    }

    /**
     * Called on local completion and on CAST_PLAY_COMPLETE. A preview item restarts from 0 for
     * logged-in users and does nothing for others. A full episode advances, or shows the end view
     * if it is the last one.
     */
    private fun onPlaybackCompleted() {
        if (playItemList.size > mViewModel.playPosition) {
            if (playItemList[mViewModel.playPosition].isPreviewUrl) {
                if (!MMKVUtil.isLogin()) {

                    return
                }
                controller.hide()
                if (!mBinding.exoPlayer.isPlaying) {
                    controller.restartPlay()
                    lastPlayPosition = 0
                }
            } else {
                // 播放完毕
                if (playItemList.size - 1 == mViewModel.playPosition) {
                    controller.showCompleteView()
                    // 最后一集
                } else {
                    mViewModel.playPosition++
                    playNextEpisode()
                }
            }
        }
    }

    private lateinit var fullScreenSettingPopup: PopupWindow
    private lateinit var vodMoreViewFullScreen: VodMoreViewFullScreen

    /**
     * Builds a new end-edge panel on each call, seeded with the stored PiP, acceleration and skip
     * values for the current movie.
     */
    private fun showFullScreenSettings() {
        val inflater = LayoutInflater.from(this)
        val popupView = inflater.inflate(R.layout.view_more_popup_layout, null)
        fullScreenSettingPopup = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, false)
        vodMoreViewFullScreen = popupView.findViewById(R.id.vod_more_view_fullscreen)
        vodMoreViewFullScreen.setIsOpen(CacheUtil.PIP)
        vodMoreViewFullScreen.setIsAccelerate(CacheUtil.getAccelerate())
        // Skip values are stored in milliseconds and shown in seconds: 90,000 shows as 90.
        val skipStart = MMKVUtil.getSkipStart(videoTask?.mMovieId ?: "")
        if (skipStart != null) {
            vodMoreViewFullScreen.setSkipStartValue(skipStart.toInt() / 1000)
        }
        val skipEnd = MMKVUtil.getSkipEnd(videoTask?.mMovieId ?: "")
        if (skipEnd != null) {
            vodMoreViewFullScreen.setSkipEndValue(skipEnd.toInt() / 1000)
        }
        fullScreenSettingPopup.isOutsideTouchable = true

        // Speed changes are kept in playSpeed, so state 3 and the end of a long press restore
        // them.
        vodMoreViewFullScreen.setCallback(object : VodMoreViewFullScreen.Callback {
            override fun onMirrorChange(isMirror: Boolean) {}

            override fun onSpeedChange(speedLevel: Float) {
                playSpeed = speedLevel
                getController().setSpeed(speedLevel, false)
            }

            override fun onDoubleSpeedChange(speedLevel: Float) {}

            override fun onSwitchPIP(isOpen: Boolean?) {
                if (isOpen != null) {
                    CacheUtil.PIP = isOpen
                    this@VideoPlayerLocalActivity4.vodMoreViewFullScreen.setIsOpen(isOpen)
                }
            }

            override fun onHWAcceleration(isAccelerate: Boolean) {
                CacheUtil.setAccelerate(isAccelerate)
                this@VideoPlayerLocalActivity4.vodMoreViewFullScreen.setIsAccelerate(isAccelerate)
            }

        })

        vodMoreViewFullScreen.setSkipCallBack(object : VodMoreViewFullScreen.SkipCallBack {
            override fun skipStart(startValue: Int) {
                // Seconds from the panel are stored as milliseconds under the current movie id: 90
                // becomes 90,000.
                MMKVUtil.setSkipStart(startValue * 1000, videoTask?.mMovieId ?: "")
            }

            override fun skipEnd(endValue: Int) {
                MMKVUtil.setSkipEnd(endValue * 1000, videoTask?.mMovieId ?: "")
            }

        })


        fullScreenSettingPopup.enterTransition = slideTransition
        fullScreenSettingPopup.exitTransition = exitTransition
        fullScreenSettingPopup.showAtLocation(
            mBinding.root, Gravity.END, 0, 0
        )

        // On close, the navigation bar comes back, the long-press speed chosen here is copied to
        // the portrait sheet so both agree, and any open skip editor closes. settingsPop must
        // already exist; onCreate creates it.
        fullScreenSettingPopup.setOnDismissListener {
            NavigationBarUtil.showNavigationBar(window)

            window.decorView.systemUiVisibility = View.VISIBLE
            doublePlaySpeed = vodMoreViewFullScreen.getDoublePlaySpeed()
            settingsPop.mVodMoreView.setDoublePlaySpeed(doublePlaySpeed)
            fullScreenSkipStartEndPopup?.dismiss()
        }

        vodMoreViewFullScreen.setClickSkipStartEndCallBack(object : VodMoreViewFullScreen.ClickSkipStartEndCallBack {
            override fun clickSkipStartEnd(start: Boolean?, value: String?) {
                fullScreenSkipStartEndPopup?.dismiss()
                // start and value must be non-null, because the !! throws. The previous editor is
                // dismissed first.
                showFullScreenSkipStartEndPopup(start!!, value!!)
            }
        })

        vodMoreViewFullScreen.invalidate()
        vodMoreViewFullScreen.requestLayout()

    }

    /**
     * Modal editor for one skip value. Its seek bar counts seconds, is capped at 360 for the
     * opening and 180 for the ending, and starts at the stored value.
     */
    @SuppressLint("MissingInflatedId")
    private fun showFullScreenSkipStartEndPopup(isStater: Boolean, value: String) {
        // 创建 PopupWindow
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.popup_full_screen_skip_start_end, null)
        // 创建 PopupWindow 实例
        fullScreenSkipStartEndPopup = PopupWindow(
            view,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true
        )
        // Fades in over 200 ms; cancel and confirm fade out the same way before dismissing.
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(200).start()

        fullScreenSkipStartEndPopup!!.showAtLocation(
            mBinding.root, Gravity.CENTER, 0, 0
        )

        val title = view.findViewById<TextView>(R.id.tv_title)
        val timeValue = view.findViewById<TextView>(R.id.tv_time_value)
        val seekBar = view.findViewById<SeekBar>(R.id.seekbar)
        val reset = view.findViewById<TextView>(R.id.tv_reset)
        val cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val confirm = view.findViewById<TextView>(R.id.tv_confirm)

        seekBar.max = if (isStater) 360 else 180
        title.text = if (isStater) "跳过片头 : " else "跳过片尾 : "
        timeValue.text = value

        // changeValue follows the bar, and confirm stores changeValue × 1000. A bar left untouched
        // therefore saves the value it started with.
        var changeValue = 0
        if (isStater) {
            MMKVUtil.getSkipStart(videoTask?.mMovieId ?: "")?.let {
                changeValue = it.toInt() / 1000
                seekBar.progress = changeValue
            }
        } else {
            MMKVUtil.getSkipEnd(videoTask?.mMovieId ?: "")?.let {
                changeValue = it.toInt() / 1000
                seekBar.progress = changeValue
            }
        }

        cancel.setOnClickListener {
            view.animate().alpha(0f).setDuration(200).withEndAction {
                view.visibility = View.GONE
                fullScreenSkipStartEndPopup!!.dismiss()
            }.start()
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // onProgressChanged also fires when progress is set in code, so a reset through
                // setSkipBar updates changeValue and the label too.
                changeValue = progress
                timeValue.text = this@VideoPlayerLocalActivity4.formatDuration(progress.toLong())
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {}

            override fun onStopTrackingTouch(bar: SeekBar?) {}
        })

        // After saving, the value is read back to refresh the full-screen panel's display.
        confirm.setOnClickListener {
            if (isStater) {
                MMKVUtil.setSkipStart(changeValue * 1000, videoTask?.mMovieId ?: "")
                MMKVUtil.getSkipStart(videoTask?.mMovieId ?: "")?.let {
                    vodMoreViewFullScreen.setSkipStartValue(it.toInt() / 1000)
                }

            } else {
                MMKVUtil.setSkipEnd(changeValue * 1000, videoTask?.mMovieId ?: "")
                MMKVUtil.getSkipEnd(videoTask?.mMovieId ?: "")?.let {
                    vodMoreViewFullScreen.setSkipEndValue(it.toInt() / 1000)
                }
            }
            view.animate().alpha(0f).setDuration(200).withEndAction {
                view.visibility = View.GONE
                fullScreenSkipStartEndPopup!!.dismiss()
            }.start()
        }

        // Reset sets the bar from the current playback position; see setSkipBar.
        reset.setOnClickListener {
            setSkipBar(isStater, this, seekBar, it)
        }
    }

    //时间格式化，小时为0时只显示分和秒
    private fun formatDuration(second: Long): String {
        // Example: 3725 s is 1 h 2 min 5 s and gives "01:02:05"; 125 s gives "02:05"; any negative
        // value gives "00:00".
        if (second < 0) {
            return "00:00"
        } else {
            val m = 60L
            val h = m * 60L
            val hour = second / h
            val minute = second % h / m
            val sec = second % m
            var result = ""
            if (hour != 0L) result += (padDigit(hour) + ":")
            result += padDigit(minute) + ":" + padDigit(sec)
            return result
        }
    }

    //是否补零
    private fun padDigit(digit: Long): String {
        // 7 becomes "07"; 10 and above are returned unchanged as text.
        return if (digit < 10) {
            "0$digit"
        } else {
            "" + digit
        }
    }


    /**
     * Created in onCreate and replaced on each showSettingsPop call. Dismiss listeners and the
     * portrait skip editor read whichever instance is current.
     */
    private lateinit var settingsPop: WindowPlayerSettingsPop

    private fun showSettingsPop() {
        // A new sheet replaces the one made in onCreate. It carries the current playSpeed as text
        // and the current long-press speed.
        settingsPop =
            WindowPlayerSettingsPop(this, this, playSpeed.toString(), doublePlaySpeed)
        settingsPop.enterTransition = Slide(Gravity.BOTTOM).apply {
            duration = 300
        }

        val skipStart = MMKVUtil.getSkipStart(videoTask?.mMovieId ?: "")
        if (skipStart != null) {
            settingsPop.setSkipStartValue(skipStart.toInt() / 1000)
        }
        val skipEnd = MMKVUtil.getSkipEnd(videoTask?.mMovieId ?: "")
        if (skipEnd != null) {
            settingsPop.setSkipEndValue(skipEnd.toInt() / 1000)
        }

        settingsPop.setSkipCallBack(object : VodMoreView.SkipCallBack {
            override fun skipEnd(endValue: Int) {
                MMKVUtil.setSkipEnd(endValue * 1000, videoTask?.mMovieId ?: "")
            }

            override fun skipStart(startValue: Int) {
                MMKVUtil.setSkipStart(startValue * 1000, videoTask?.mMovieId ?: "")
            }

            override fun switchPIP(isOpen: Boolean) {

            }
        })
        // Shown centred over the content view, sliding up from the bottom in 300 ms.
        settingsPop.showAtLocation(findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)


        // Sets the sheet's PiP and acceleration toggles from the stored settings once it is
        // showing.
        runOnUiThread {
            syncSettingsPop(this)
        }

        settingsPop.mVodMoreView.setCallback(object : VodMoreView.Callback {
            override fun onMirrorChange(isMirror: Boolean) {}

            override fun onSpeedChange(speedLevel: Float) {
                playSpeed = speedLevel // 同步回 Activity 的 playSpeed
                getController().setSpeed(speedLevel, false)
            }

            override fun onDoubleSpeedChange(speedLevel: Float) {}

            override fun onSwitchPIP(isOpen: Boolean?) {
                if (isOpen != null) {
                    CacheUtil.PIP = isOpen
                    this@VideoPlayerLocalActivity4.settingsPop.setIsOpen(isOpen)
                }
            }

            override fun onHWAcceleration(isAccelerate: Boolean) {
                CacheUtil.setAccelerate(isAccelerate)
                this@VideoPlayerLocalActivity4.settingsPop.setIsAccelerate(isAccelerate)
            }

        })

        // On close, the long-press speed is copied to the layout's full-screen panel, and any open
        // portrait skip editor is dismissed.
        settingsPop.setOnDismissListener {
            doublePlaySpeed = settingsPop.mVodMoreView.doublePlaySpeed
            mBinding.vodMoreViewFullscreen.setDoublePlaySpeed(doublePlaySpeed)
            skipStartEndPopup?.dismiss()
        }

        settingsPop.mVodMoreView.setClickSkipStartEndCallBack(object : VodMoreView.ClickSkipStartEndCallBack {
            override fun clickSkipStartEnd(start: Boolean?, value: String?) {
                this@VideoPlayerLocalActivity4.skipStartEndPopup?.dismiss()
                this@VideoPlayerLocalActivity4.showSkipStartEndPopup(start!!, value!!)
            }
        })

    }

    /**
     * Reads the activity's current settingsPop, so it must run after showSettingsPop has assigned
     * the new one.
     */
    private fun syncSettingsPop(activity: VideoPlayerLocalActivity4) {
        val settingsPop = activity.settingsPop
        val vodMoreView = settingsPop.mVodMoreView
        vodMoreView.setIsOpen(CacheUtil.PIP)
        activity.settingsPop.mVodMoreView.setIsAccelerate(CacheUtil.getAccelerate())
    }

    private lateinit var switchSpeedPopUp: PopupWindow
    /**
     * Full-height focusable popup at the end edge. The current speed is set on the view before and
     * after it is shown.
     */
    private fun showSwitchSpeed() {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.speed_popup_layout, null)
        switchSpeedPopUp = PopupWindow(
            view,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            true
        )

        val llSwSpeed = view.findViewById<FastForwardFullScreenView>(R.id.ll_switch_speed)
        llSwSpeed.setCurrentSpeed(playSpeed)

        switchSpeedPopUp.isOutsideTouchable = true
        switchSpeedPopUp.enterTransition = slideTransition
        switchSpeedPopUp.exitTransition = exitTransition
        switchSpeedPopUp.showAtLocation(mBinding.root, Gravity.END, 0, 0)

        llSwSpeed.setCurrentSpeed(playSpeed)
        llSwSpeed.setSwitchSpeedCallBack(object : FastForwardFullScreenView.Callback {
            // Each choice updates the highlight, playSpeed and the controller at once; the popup
            // stays open until dismissed.
            override fun onSpeedChange(speed: Float) {
                llSwSpeed.setCurrentSpeed(speed)
                playSpeed = speed
                controller.setSpeed(speed, false)
            }
        })

        switchSpeedPopUp.setOnDismissListener(PopupWindow.OnDismissListener {

        })

    }

    /**
     * Accessors for the current task, its raw JSON and the two index-aligned lists; replacing a
     * list breaks the alignment unless both are replaced together.
     */
    fun getVideoTask(): VideoTaskItem2? {
        return videoTask
    }

    fun getVideoTaskGson(): String? {
        return videoTaskGson
    }

    fun setVideoTask(value: VideoTaskItem2?) {
        videoTask = value
    }

    fun setVideoTaskGson(value: String?) {
        videoTaskGson = value
    }

    fun getPlayItemList(): MutableList<PlayResourceItemBean> {
        return playItemList
    }

    fun setPlayItemList(value: MutableList<PlayResourceItemBean>) {
        playItemList = value
    }

    fun getMVideoTasks(): MutableList<VideoTaskItem2> {
        return videoTasks
    }

    fun setMVideoTasks(value: MutableList<VideoTaskItem2>) {
        videoTasks = value
    }

    fun getStartTime(): Int {
        return startTime
    }

    fun setStartTime(value: Int) {
        startTime = value
    }


    /**
     * Picks the start offset for videoTask from the resume history (keyed by mGroupName) and the
     * skip-start (keyed by mMovieId), both in ms; !! requires both stored values to be non-null.
     * With only history it resumes there, with only skip-start it jumps past the opening, and with
     * both the larger wins.
     */
    private fun applySkipOnStart() {     //检查是否存在缓存播放,跳过片头
        LogUtil.d("TAG_SKIP >>>>> ${videoTask?.mMovieId}")
        val skipStart = MMKVUtil.getSkipStart(videoTask?.mMovieId ?: "")!!.toInt()
        val cache = CacheUtil.getLocalPlayHistory(videoTask?.mGroupName ?: "")!!.toInt()
        // Example: skip-start 90,000 with history 0 gives 90,000 and the skip tip. Both 0 give 0
        // and no tip.
        if (skipStart <= 0 || cache <= 0) {
            if (cache > 0) {
                lastPlayPosition = cache
                LogUtil.d("TAG_SKIP >>>>> one cache end ${mBinding.exoPlayer.duration - lastPlayPosition}")
                showSkipToast(true)
                return
            }
            if (skipStart > 0) {
                LogUtil.d("TAG_SKIP >>>>> one skip")
                lastPlayPosition = skipStart
                showSkipToast(false)
                return
            }
            LogUtil.d("TAG_SKIP >>>>> else")
            lastPlayPosition = cache
            return
        } else {
            // Example: skip-start 90,000 with history 30,000 gives 90,000; with history 300,000 it
            // gives 300,000.
            if (skipStart > cache) {
                LogUtil.d("TAG_SKIP >>>>> skip")
                lastPlayPosition = skipStart
                showSkipToast(false)
                return
            } else {
                lastPlayPosition = cache
                // exoPlayer.duration is read before playMedia loads the new item, so it is the
                // duration of the media the player holds at that moment.
                val remaining = mBinding.exoPlayer.duration - lastPlayPosition
                LogUtil.d("TAG_SKIP >>>>> cache end $remaining")
                if (remaining > 0) {
                    val endSkip = MMKVUtil.getSkipEnd(videoTask?.mMovieId ?: "")!!
                    // The resume tip shows only when the stored skip-end is less than the time
                    // left; otherwise the offset is set without a tip.
                    if (endSkip < remaining) {
                        showSkipToast(true)
                        LogUtil.d("TAG_SKIP >>>>> cache $remaining")
                        return
                    }
                }
            }
        }
    }

    /**
     * true shows the resume position formatted from lastPlayPosition; false shows the
     * skipped-opening message.
     */
    private fun showSkipToast(isCacheOnly: Boolean) {
        if (isCacheOnly) {
            showPlayerTips(PlayLoadingAnimation.NORMAL, "上次观看至 ${DeviceUtil.getSencondByMill(lastPlayPosition)} " + "已为你自动续播", "", 0)
        } else {
            showPlayerTips(PlayLoadingAnimation.NORMAL, "已为您跳过片头", "", 0)
        }
    }

    /**
     * Portrait counterpart of the full-screen skip editor, with the same limits and steps. Its
     * confirm refreshes the portrait sheet's values instead of the full-screen panel's.
     */
    private fun showSkipStartEndPopup(isStart: Boolean, value: String) {
        // 创建 PopupWindow
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.popup_skip_start_end, null)
        // 创建 PopupWindow 实例
        skipStartEndPopup = PopupWindow(
            view,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true
        )
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(200).start()

        skipStartEndPopup!!.showAtLocation(
            mBinding.root, Gravity.CENTER, 0, 0
        )
        val title = view.findViewById<TextView>(R.id.tv_title)
        val timeValue = view.findViewById<TextView>(R.id.tv_time_value)
        val seekBar = view.findViewById<SeekBar>(R.id.seekbar)
        val reset = view.findViewById<TextView>(R.id.tv_reset)
        val cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val confirm = view.findViewById<TextView>(R.id.tv_confirm)

        seekBar.max = if (isStart) 360 else 180
        title.text = if (isStart) "跳过片头 : " else "跳过片尾 : "
        timeValue.text = value

        var changeValue = 0
        if (isStart) {
            MMKVUtil.getSkipStart(videoTask?.mMovieId ?: "")?.let {
                changeValue = it.toInt() / 1000
                seekBar.progress = changeValue
            }
        } else {
            MMKVUtil.getSkipEnd(videoTask?.mMovieId ?: "")?.let {
                changeValue = it.toInt() / 1000
                seekBar.progress = changeValue
            }
        }

        cancel.setOnClickListener {
            view.animate().alpha(0f).setDuration(200).withEndAction {
                view.visibility = View.GONE
                skipStartEndPopup!!.dismiss()
            }.start()
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                changeValue = progress
                timeValue.text = this@VideoPlayerLocalActivity4.formatDuration(progress.toLong())
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {}

            override fun onStopTrackingTouch(bar: SeekBar?) {}
        })

        confirm.setOnClickListener {
            if (isStart) {
                MMKVUtil.setSkipStart(changeValue * 1000, videoTask?.mMovieId ?: "")
                MMKVUtil.getSkipStart(videoTask?.mMovieId ?: "")?.let {
                    settingsPop.mVodMoreView.setSkipStartValue(it.toInt() / 1000)
                }

            } else {
                MMKVUtil.setSkipEnd(changeValue * 1000, videoTask?.mMovieId ?: "")
                MMKVUtil.getSkipEnd(videoTask?.mMovieId ?: "")?.let {
                    settingsPop.mVodMoreView.setSkipEndValue(it.toInt() / 1000)
                }
            }
            view.animate().alpha(0f).setDuration(200).withEndAction {
                view.visibility = View.GONE
                skipStartEndPopup!!.dismiss()
            }.start()
        }

        reset.setOnClickListener {
            setSkipBar(isStart, this, seekBar, it)
        }
    }

    // 重置为当前播放位置，最长10分钟
    private fun setSkipBar(isStart: Boolean, activity: VideoPlayerLocalActivity4, seekBar: SeekBar, view: View) {
        // For the opening, this is the current position capped at 10 minutes: 240,000 ms gives
        // 240. For the ending, it is the time left when under 10 minutes: duration 2,700,000 and
        // position 2,400,000 give 300. Otherwise it is 600.
        var resetValue = 10 * 60 * 1000
        if (isStart) {
            if (activity.mBinding.exoPlayer.currentPosition <= 10 * 60 * 1000) {
                resetValue = activity.mBinding.exoPlayer.currentPosition.toInt()
            }
        } else {
            val duration = activity.mBinding.exoPlayer.duration
            val currentPosition = activity.mBinding.exoPlayer.currentPosition
            if (currentPosition > duration - 10 * 60 * 1000) {
                resetValue = (duration - currentPosition).toInt()
            }
        }
        // After a reset the bar's maximum becomes 600 seconds, replacing the 360 or 180 cap set
        // when the editor opened.
        seekBar.max = 10 * 60
        seekBar.progress = resetValue / 1000
    }

    private var fullScreenResourceSwitchListener: FullScreenPlayer.ResourceClickListener =
        FullScreenPlayer.ResourceClickListener { v ->
            Log.d("LOGCAT", "fullScreenResourceSwitchListener:$v")
            // Tapping the source that is already active does nothing.
            if (resourceIndex != v) {
                // Clearing localPlayPath and episodeId drops the old source's episode. The new
                // list arrives later through the videoList observer in createObserver.
                localPlayPath = ""
                // 标记资源已切换
                isResourceSwitched = true
                // 切换资源，重置集索引
                episodeId = 0
                resourceIndex = v
                mBinding.tvDownloadSourceName.text = resourceList[v].name
                movieId = videoDetail?.id.toString()
                resourceCode = resourceList[v].code
                // The request uses videoDetail's id and the new source's code; playback changes
                // only when the list arrives.
                mViewModel.requestVideoList(movieId, resourceCode)
                resourcesAdapter.select = v
                resourcesAdapter.notifyDataSetChanged()
                // 同步全屏播放器中的资源选中项
                findViewById<SuperPlayerView>(R.id.detail_player).fullScreen.fullScreenResourceAdapter.updateSelectPosition(resourceIndex)

            }
        }

    /**
     * setIntent must come first, because displayIntentData reads the extras through getIntent().
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        displayIntentData()
    }

    companion object {
        /**
         * The three message codes must stay distinct, because messageHandler switches on what and
         * removes the show and hide messages separately.
         */
        private const val TAG_CHECK_SKIP = 7 //检查片尾
        private const val TAG_SKIP_SHOW_TIPS = 8 //显示提示跳过
        private const val TAG_SKIP_HIDE_TIPS = 107 //隐藏提示跳过

        /**
         * Starting and reset value of skipState; playNextEpisode restores it for each new episode.
         */
        private const val SKIP_FALG = 10

        /**
         * The playPosition extra key must match the one displayIntentData reads. videoTask is the
         * JSON list of VideoTaskItem2.
         */
        fun startActivity(context: Context?, playPosition: Int, videoTask: String) {
            val intent = Intent(context, VideoPlayerLocalActivity4::class.java)
            intent.putExtra("mViewModel.mViewModel.playPosition", playPosition)
            intent.putExtra("video_download_task", videoTask)
            context?.startActivity(intent)
        }

        /**
         * Without the task extra, displayIntentData builds no list and nothing plays.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, VideoPlayerLocalActivity4::class.java)
            context?.startActivity(intent)
        }

    }


    /**
     * Reads the extras, builds the adapters and, when task JSON is present, fills the two
     * index-aligned lists and starts the task at playPosition.
     */
    private fun displayIntentData() {
        movieId = intent.getStringExtra("id").orEmpty()
        mViewModel.playPosition = intent.getIntExtra("mViewModel.mViewModel.playPosition", 0)

        try {
            // A missing or non-numeric episode_id is ignored, and episodeId keeps its previous
            // value.
            episodeId = intent.getStringExtra("episode_id")?.toInt()!!
        } catch (e: Exception) {

        }

        videoTaskGson = intent.getStringExtra("video_download_task")
        LogUtil.d("vTask", videoTaskGson)


        // The adapters are recreated on every call and are bound to resourceList and playItemList,
        // which are filled in place below.
        resourcesAdapter = VideoPlayerResourcesAdapter(resourceList, 0)
        selectSeveralAdapter = SelectSeveralAdapter(playItemList)
        selectSeveralAdapter.setOnItemClickListener { adapter, view, i ->
            onSelectEpisode(this, adapter, view, i)
        }

        mBinding.recyclerViewMovieSeveral.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        selectSeveralAdapter.select = mViewModel.playPosition

        mBinding.recyclerViewMovieSeveral.adapter = selectSeveralAdapter
        curTime = System.currentTimeMillis()
        // Everything below needs non-blank task JSON.
        if (!videoTaskGson.isNullOrBlank()) {
            val type = object : TypeToken<MutableList<VideoTaskItem2>>() {}.type
            videoTasks = Gson().fromJson(videoTaskGson, type)
            playItemList.clear()
            videoTasks.forEach {
                LogUtil.d("vTask", it.toJson())
                // movieId becomes the part of mGroupName before the first underscore ("abc_2"
                // gives "abc"). Each task overwrites it, so the last task's value remains.
                val grouName = (it.mGroupName ?: "").split("_")
                movieId = grouName[0]
                // mTitle is split on spaces. The last token is the episode label and the rest is
                // the show name; a title without a space is the label itself.
                val tempName = it.mTitle?.split(" ")
                var serialNumberValue = ""
                if (tempName != null) {
                    // The episode label is the last space-separated word: "Show Name 12" gives
                    // "12".
                    serialNumberValue = tempName.last()
                }
                playItemList.add(PlayResourceItemBean("0", serialNumberValue, grouName[0], it.url ?: "", true, "", arrayListOf(), true, true, 0L))
                // Only the task at playPosition starts. indexOf compares with equals and returns
                // the first match.
                if (mViewModel.playPosition == videoTasks.indexOf(it)) {
                    this@VideoPlayerLocalActivity4.videoTask = it
                    // applySkipOnStart runs before playLocalVideo, so lastPlayPosition is ready
                    // when state 2 seeks.
                    applySkipOnStart()
                    selectSeveralAdapter.select = mViewModel.playPosition
                    playLocalVideo(it.url ?: "", it.mTitle ?: "")
                    val layoutManager = mBinding.recyclerViewMovieSeveral.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        if (mViewModel.playPosition >= layoutManager.findLastVisibleItemPosition() || mViewModel.playPosition <= layoutManager.findFirstVisibleItemPosition()) {
                            // Puts the item before the current one at the start of the strip;
                            // position 8 puts item 7 first.
                            layoutManager.scrollToPositionWithOffset(mViewModel.playPosition - 1, 0)
                        }
                    }
                }
            }
            mBinding.playerroot.setBackgroundColor(Color.BLACK)
            mBinding.scrollView.visibility = View.VISIBLE
            var videoName = ""
            // The show name is the title before its last space: "Show Name 12" gives "Show Name".
            // A title with no space is kept whole.
            videoName = videoTask?.mTitle?.substringBeforeLast(" ") ?: ""
            mBinding.tvName.text = videoName


            // Builds the paged grid once the whole list is in place.
            updatePlayList(playItemList)

        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @OptIn(UnstableApi::class)
    override fun setListener() {
        super.setListener()

        mBinding.viewDownBg.setOnClickListener {
            onDownBgClick(this, it)
        }
        mBinding.imgDownClose.setOnClickListener {
            onDownCloseClick(this, it)
        }

        mBinding.llDownloadSourceName.setOnClickListener {
            showResourcesPanel(this, it)
        }
        mBinding.ivClose.setOnClickListener {
            hideResourcesPanel(this, it)
        }

        // 遮罩层点击关闭
        mBinding.clResources.setOnClickListener {
            hideResourcesOverlay(this, it)
        }
        mBinding.tvSkipStart.setOnClickListener {
            onSkipStartClick(it)
        }
        mBinding.playDLNABack.setOnClickListener {
            onDlnaBackClick(this, it)
        }
        mBinding.tvExitTV.setOnClickListener {
            onStopDlnaClick(this, it)
        }
        mBinding.tvSwitchTV.setOnClickListener {
            onSwitchTvClick(this, it)
        }
        // The ad image shows only when the ad configuration loaded and every level down to a
        // non-empty image is present.
        if (AppConfigModel.isAdvertInitSuccess() && AppConfigModel.advertData.player_episode_up != null &&
            AppConfigModel.advertData.player_episode_up.data != null &&
            AppConfigModel.advertData.player_episode_up.data.image.isNotEmpty()) {
            GlideUtil.loadAdvertOval(this, mBinding.adsImgRec, AppConfigModel.advertData.player_episode_up.data.image, 8)
            mBinding.adsImgRec.visibility = View.VISIBLE
        }
        mBinding.adsImgRec.setOnClickListener {
            onAdsClick(this, it)
        }
        if (AppConfigModel.isAdvertInitSuccess()
            && AppConfigModel.advertData.player_pause != null
            && AppConfigModel.advertData.player_pause.data != null
        ) {
            val url = AppConfigModel.advertData.player_pause.data.image
            if (url.isNotEmpty()) {
            }
        }
        mBinding.playerLock.setOnClickListener {
            onPlayerLockClick(this, it)
        }
        mBinding.verticalPlayerLock.setOnClickListener {
            onVerticalLockClick(this, it)
        }
        mBinding.ivFullScreen.setOnClickListener {
            onFullScreenClick(this, it)
        }
        mBinding.ivNext.setOnClickListener {
            onNextClick(this,it)
        }

        mBinding.ivCollections.setOnClickListener {
            onCollectionsClick(it)
        }

        // The gesture detector is created here, and the progress indicator is laid out for the
        // start-up state, with neither mode flag set.
        gestureDetector = VideoGestureDetector(this)
        layoutGestureProgress()
    }

    private fun onSkipStartClick(it: View) {

    }

    /**
     * Opens the source panel only when sources exist; otherwise a toast says there is no playable
     * resource.
     */
    private fun showResourcesPanel(activity: VideoPlayerLocalActivity4, view: View) {
        if (resourceList.isNotEmpty()) {
            activity.mBinding.clResources.visibility = View.VISIBLE
        } else {
            showToast("暂无播放资源")
        }
    }

    private fun hideResourcesPanel(activity: VideoPlayerLocalActivity4, view: View) {
        activity.mBinding.clResources.visibility = View.GONE
    }

    private fun hideResourcesOverlay(activity: VideoPlayerLocalActivity4, view: View) {
        activity.mBinding.clResources.visibility = View.GONE

    }

    /**
     * Passes straight to the controller. Callers pass STOP with empty texts to clear the tip, and
     * NORMAL with a message to show one.
     */
    private fun showPlayerTips(animation: PlayLoadingAnimation, title: String, jumpText: String, circleTime: Int) {
        controller.setPlayerTips(animation, title, jumpText, circleTime)
    }

    // region 生命周期
    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before any content is set, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mRootView.hideTitleBar()
        // controller is lateinit, so it must already be initialized here through initPlayer.
        val speed = controller.speed.toString()
        // Created without a long-press speed; showSettingsPop later replaces it.
        settingsPop = WindowPlayerSettingsPop(this, this, speed, null)
        // Points at the layout's built-in full-screen panel until showFullScreenSettings replaces
        // it with the popup's view.
        vodMoreViewFullScreen = mBinding.vodMoreViewFullscreen
        settingsPop.mVodMoreView.setIsOpen(CacheUtil.PIP)
        vodMoreViewFullScreen.setIsAccelerate(CacheUtil.getAccelerate())
        // The starting long-press speed comes from the sheet's own default.
        doublePlaySpeed = settingsPop.mVodMoreView.getDoublePlaySpeed()
        // Speed changes from the built-in panel only update playSpeed. They reach the controller
        // later through state 3 or the end of a long press.
        mBinding.vodMoreViewFullscreen.setCallback(object : VodMoreViewFullScreen.Callback {
            override fun onDoubleSpeedChange(speedLevel: Float) {}

            override fun onHWAcceleration(isAccelerate: Boolean) {}

            override fun onMirrorChange(isMirror: Boolean) {}

            override fun onSpeedChange(speedLevel: Float) {
                playSpeed = speedLevel
            }

            override fun onSwitchPIP(isOpen: Boolean?) {}
        })
        batteryHandler.sendEmptyMessage(5)
        // The screen-off receiver and the RxBus events registered here are removed in onDestroy.
        // BIND_CAST is sent only after this activity has registered.
        registerScreenOffReceiver()
        registerRxBus()
        RxBus.getInstance().send(RxEvent.MainEvent.BIND_CAST, null)
    }

    override fun onStart() {
        super.onStart()
        // On returning to the foreground in picture-in-picture, local playback restarts unless a
        // cast session is playing.
        if (PictureInPictureHelper.hasPipPermission(this)) {
            if (isInPictureInPictureMode && !CastManager.isPlaying()) {
                mBinding.exoPlayer.start()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // isInPip is cleared on every resume, and the casting overlay is refreshed from
        // CastManager.
        isInPip = false
        showCastingState(CastManager.isPlaying(), CastManager.isPaused())
    }

    /**
     * VodMoreView callbacks implemented by the activity itself, which is passed to
     * WindowPlayerSettingsPop as the callback.
     */
    override fun onSpeedChange(speedLevel: Float) {
        playSpeed = speedLevel
    }

    override fun onMirrorChange(isMirror: Boolean) {

    }

    override fun onDoubleSpeedChange(speedLevel: Float) {
        doublePlaySpeed = speedLevel
    }

    override fun onPause() {
        super.onPause()
        if (PictureInPictureHelper.hasPipPermission(this)) {
            // In picture-in-picture the activity is paused but still shown, so playback continues
            // and no position is saved.
            if (isInPictureInPictureMode) {

                isInPip = true
                return
            }
        }
        // Saves the position under the group name so the episode resumes when reopened, then
        // pauses.
        videoTask?.mGroupName?.let { CacheUtil.setLocalPlayHistory(it, mBinding.exoPlayer.currentPosition.toInt()) }
        mBinding.exoPlayer.pause()

    }

    override fun onStop() {
        super.onStop()
        if (PictureInPictureHelper.hasPipPermission(this)) {
            if (isInPip) {
                val powerManager = getSystemService(POWER_SERVICE) as PowerManager
                val isScreenOn = powerManager.isInteractive
                // If the activity stops after picture-in-picture with the screen on, it finishes;
                // with the screen off, playback pauses instead.
                if (isScreenOn) {
                    finish()
                } else {
                    mBinding.exoPlayer.pause()
                }
            }

        }
    }

    override fun onSwitchPIP(isOpen: Boolean?) {

    }

    override fun onHWAcceleration(isAccelerate: Boolean) {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back through the key path sets the result before default handling, so the caller
            // gets movieId either way.
            setActivityResult()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Updates the per-URL progress map. The current position in ms and completeCount (1 from
     * completion, 0 from back) replace any earlier entry for the same url, and the whole map is
     * saved as JSON. A null videoTask or url saves nothing.
     */
    private fun saveLocalProgress(completeCount: Int) {
        val codeRate = mBinding.exoPlayer.currentPosition
        videoTask?.let { task ->
            task.url?.let { url ->
                val oldMap = CacheUtil.getLocalProgressMap().toMutableMap()
                val progress = LocalProgress(codeRate, completeCount)
                oldMap[url] = progress
                CacheUtil.setLocalPlayProgress(oldMap.toJson())
                LogUtil.d("Saved progress for $url: $codeRate")

            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pending skip messages are removed before the player is released, so no handler touches a
        // released player.
        messageHandler.removeCallbacksAndMessages(null)
        batteryHandler.removeCallbacksAndMessages(null)
        mBinding.exoPlayer.release()
        unregisterScreenOffReceiver()


        stopSkipCheck()
        unregisterRxBus()
    }

    /**
     * Returns movieId and isFavorite with RESULT_OK.
     */
    fun setActivityResult() {
        val intent = Intent()
        intent.putExtra("movieId", movieId)
        intent.putExtra("favstate", isFavorite)
        setResult(RESULT_OK, intent)
    }

    override fun onBackPressed() {
        // In full screen, back only leaves full screen through the controller and unlocks the
        // screen; it does not finish. Otherwise the result and progress are saved and the activity
        // finishes without calling super.
        showSystemUi()
        if (isFullScreen) {
            controller.stopLoadingFullScreen()
            if (controller.isLocked) {
                controller.setLocked(false)
            }
        } else {
            setActivityResult()
            saveLocalProgress(0)
            finish()
        }
    }

    /**
     * Shows the system bars and restores the top spacer, using window flags before Android R and
     * the insets controller from R on.
     */
    private fun showSystemUi() {
        val actionBar = actionBar
        actionBar?.show()
        mBinding.viewSpaceTop.visibility = View.VISIBLE
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val decorView = window.decorView
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) { //If Android Version is lower than Android R, use previous Method
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        } else {
            window.insetsController?.let {
                it.show(WindowInsets.Type.systemBars())
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }

    /**
     * Hides the bars through the compat controller, then again through the path for the running
     * API level. From R on, a swipe shows them for a moment.
     */
    private fun hideSystemUi() {
        val actionBar = actionBar
        actionBar?.hide()
        mBinding.viewSpaceTop.visibility = View.GONE
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {   //If old Android Version (lower than Android R)---Use previous Method
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {              //If Android R or higher---Use new recommended technique.
            window.insetsController?.let {
                it.hide(WindowInsets.Type.systemBars())
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }

    // endregion

    // region pip模式
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onUserLeaveHint() {
        // When the user leaves with the home action, picture-in-picture starts if it is enabled
        // and something is playing.
        super.onUserLeaveHint()
        if (CacheUtil.PIP) {
            if (mBinding.exoPlayer.isPlaying || CastManager.isPlaying()) {
                enterPip()
            }
        } else {
            showToast("在设置中打开pip模式")
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun enterPip() {
        // Picture-in-picture is requested only on API level 31 and above, with a fixed 16:9 ratio;
        // lower levels show the not-supported message.
        if (Build.VERSION.SDK_INT >= 31) {
            val screenscreen = Rational(16, 9) //长方形
            val builder = PictureInPictureParams.Builder().setAspectRatio(screenscreen)
            enterPictureInPictureMode(builder.build())
        } else {
            showToast(getString(R.string.not_support_pip))
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Entering picture-in-picture hides the controls and spacer and keeps local playback going
        // unless casting. Leaving it brings them back.
        if (isInPictureInPictureMode) {
            // 进入了pip模式
            isInPip = true
            mBinding.viewSpaceTop.visibility = View.GONE
            controller.hide()
            if (!CastManager.isPlaying()) {
                mBinding.exoPlayer.resume()
            }
        } else {
            // 退出pip模式
            controller.show()
            mBinding.viewSpaceTop.visibility = View.VISIBLE
        }
    }
    // endregion

    // region projection screen
    private fun updateCastProgress(activity: VideoPlayerLocalActivity4, arr: Array<String>) {
        // arr holds the current and total times in seconds. "95,1800" passes 1,800,000 ms first
        // and 95,000 ms second. lastPlayPosition becomes 95,000, so a later cast restart or
        // projection starts there.
        activity.controller.updateCastingProgress(arr[1].toInt() * 1000, arr[0].toInt() * 1000)
        activity.lastPlayPosition = arr[0].toInt() * 1000
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 请求修改系统设置
        if (requestCode == 1) {
            Settings.System.canWrite(this)
        }
    }


    /**
     * Registers for the same eight events that unregisterRxBus removes; onRxEvent receives them.
     */
    private fun registerRxBus() {
        RxBus.getInstance().register(RxEvent.MainEvent.STOP_CAST, this)
        RxBus.getInstance().register(RxEvent.MainEvent.START_CAST, this)
        RxBus.getInstance().register(RxEvent.MainEvent.SCREEN_ORIENTATION_PORTRAIT, this)
        RxBus.getInstance().register(RxEvent.MainEvent.SCREEN_ORIENTATION_SENSOR, this)
        RxBus.getInstance().register(RxEvent.MainEvent.EXIT_CAST, this)
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_PLAY_COMPLETE, this)
        RxBus.getInstance().register(113, this)
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_UPDATE_PROGRESS_TO_PAGE, this)
    }

    // endregion
    fun onRxEvent(event: RxEvent, info: EventInfo?) {

        when (event.type) {
            RxEvent.MainEvent.CAST_UPDATE_PROGRESS_TO_PAGE -> { // 投屏进度，内容格式: current,total
                // content must be a String "current,total". seekPositionSec keeps the current
                // seconds for EXIT_CAST.
                val arr = (info?.content as String).split(",").toTypedArray()
                seekPositionSec = arr[0].toInt()
                // The UI update is posted to the main looper, so it runs on the main thread
                // whichever thread delivered the event.
                Handler(Looper.getMainLooper()).post {
                    updateCastProgress(this, arr)
                }
            }

            // Event 113 restores the player view to full width through resizePlayerView(false).
            113 -> {
                resizePlayerView(false)
            }

            RxEvent.MainEvent.START_CAST -> { // 投屏连接

                showCastingState(true, CastManager.isPaused())

            }

            RxEvent.MainEvent.STOP_CAST -> { // 断开
                Log.d("LOGCAT", "STOP_CAST showCastingBg")

                showCastingState(false, CastManager.isPaused())
            }

            RxEvent.MainEvent.SCREEN_ORIENTATION_PORTRAIT -> {
                // Orientation requests from elsewhere in the app are applied directly.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            RxEvent.MainEvent.SCREEN_ORIENTATION_SENSOR -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }

            RxEvent.MainEvent.CAST_PLAY_COMPLETE -> { // 投屏播放完成
                onPlaybackCompleted()
            }

            RxEvent.MainEvent.EXIT_CAST -> {
                // Leaving cast seeks local playback to the last reported cast position, seconds ×
                // 1000 (95 gives 95,000 ms), and resumes.
                mBinding.exoPlayer.seekTo((seekPositionSec * 1000).toLong())

                mBinding.exoPlayer.resume()
            }
        }

    }

    private fun unregisterRxBus() {
        RxBus.getInstance().unregister(RxEvent.MainEvent.STOP_CAST, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.START_CAST, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.SCREEN_ORIENTATION_PORTRAIT, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.SCREEN_ORIENTATION_SENSOR, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.EXIT_CAST, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_PLAY_COMPLETE, this)
        RxBus.getInstance().unregister(113, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_UPDATE_PROGRESS_TO_PAGE, this)
    }

    // region screen off
    private fun registerScreenOffReceiver() {
        // Failures are logged and ignored. unregisterScreenOffReceiver does the same, so a
        // receiver that never registered does not stop onDestroy.
        try {
            val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
            registerReceiver(screenOffReceiver, filter)
        } catch (e: Exception) {
            LogUtil.d("ScreenOff", e.message)
        }
    }

    private fun unregisterScreenOffReceiver() {
        try {
            unregisterReceiver(screenOffReceiver)
        } catch (e: Exception) {
            LogUtil.d("Unregiser ScreenOff", e.message)
        }
    }

    private val screenOffReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // Other broadcasts are ignored, and a screen-off outside picture-in-picture does
            // nothing.
            if (Intent.ACTION_SCREEN_OFF == action) {
                if (isInPictureInPictureMode) { // 息屏时关闭pip窗口
                    finish()
                }
            }
        }
    }
    // endregion
    // 原地视频放大/缩小
    private fun resizePlayerView(isSmall: Boolean) {
        // 1. 获取屏幕尺寸和目标尺寸
        val displayMetrics = DisplayMetrics()
        // Scales and shifts the player view in place. On a 1080 px screen at density 2, the small
        // width is 1080 − 720 = 360 px. A 1080×608 player then gets height 202, scale about 0.333
        // by 0.332 and translateX −360. Non-small restores scale 1 with no shift.
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels

        // 定义小窗尺寸
        val smallWindowWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            360f,
            resources.displayMetrics
        ).toInt()

        // 2. 计算缩放后的尺寸
        val targetWidth: Int
        val targetHeight: Int
        // The height keeps the player's aspect ratio at the new width.
        if (isSmall) {
            targetWidth = screenWidth - smallWindowWidth
            targetHeight = (mBinding.exoPlayer.height * (targetWidth.toFloat() / mBinding.exoPlayer.width)).toInt()
        } else {
            targetWidth = screenWidth
            targetHeight = (mBinding.exoPlayer.height * (screenWidth.toFloat() / mBinding.exoPlayer.width)).toInt()
        }

        // 3. 计算缩放比例
        val scaleX = if (isSmall) {
            targetWidth.toFloat() / mBinding.exoPlayer.width
        } else {
            1f
        }
        val scaleY = if (isSmall) {
            targetHeight.toFloat() / mBinding.exoPlayer.height
        } else {
            1f
        }

        // 4. 计算平移位置（X轴居中）
        val translateX = if (isSmall) {
            -(screenWidth - targetWidth) / 2
        } else {
            0
        }

        // The scale factors are relative to the view's current size, while translateX is a pixel
        // shift that centres the shrunken view.
        mBinding.exoPlayer.scalePlayerView(scaleX, scaleY, translateX)
    }


    /**
     * Accessors for episodeId, which displayIntentData reads from the intent and a source switch
     * resets to 0.
     */
    fun getMEpisodeId(): Int {
        return episodeId
    }

    fun setMEpisodeId(value: Int) {
        episodeId = value
    }
}
