package com.privetia.app.ui.player

import android.animation.ObjectAnimator
import android.os.Handler
import android.util.Log
import android.view.View
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.luck.picture.lib.utils.DensityUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.adapter.VideoTeleplayViewpagerAdpter
import com.privetia.app.databinding.ActivityPlayerBinding
import com.privetia.app.model.PlayResourceListBean
import com.privetia.app.model.VideoDetailBean
import com.privetia.app.utils.AnimationUilts
import com.privetia.app.utils.CacheUtil
import com.privetia.app.videolist.DensityUtils
import com.privetia.app.viewmodel.PlayerViewModel
import com.privetia.app.widget.dialog.CustomProgressDialog
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.SuperPlayerView
import com.tencent.liteav.demo.superplayer.model.BarrageBean
import com.tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer
import com.tencent.liteav.demo.superplayer.ui.player.OnFullScreenDanmakuListener

class VideoPlayerActivity2 : BaseVMActivity<PlayerViewModel, ActivityPlayerBinding>(),
    VideoInfoFragment.VideoInfoInterface {

    companion object

    lateinit var teleplayAdapter: VideoTeleplayViewpagerAdpter

    private var localPlayHistory = 0
    private var maxRetryCount = 0
    private var currentPlaySeconds = 0
    private var historyProgress = 0
    private var pendingHistoryTime = 0
    private var videoDetail: VideoDetailBean? = null

    private lateinit var progressDialog: CustomProgressDialog //下载进度弹窗

    private var lastProgressTime = 0L
    private var currentIndex = 0
    private var completedCount = 0
    private val downloadKeys = ArrayList<String>()
    private var isCommentsLoaded = false
    private var isDetailLoaded = false
    private var isErrorShown = false // 记录下播放结束/播放错误的过度页面显示是否显示的标志
    private var downloadedKeys: Set<String> = mutableSetOf()
    private var downloadedGroups: Set<String> = mutableSetOf()
    private var videoId = ""
    private var playResourceList: List<PlayResourceListBean> = arrayListOf()  //播放器切换弹框选集数据
    private var barrageList: MutableList<BarrageBean> = arrayListOf()   //单集弹幕

    private var currentPage: Int = 1
    private var retryLimit = 5

    private lateinit var indicatorUpdater: Runnable
    private lateinit var uiHandler: Handler
    private lateinit var resourceClickListener: FullScreenPlayer.ResourceClickListener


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
                // playPosition can reach playItemList.size after the increments in onPlayNextVod
                // and onPlayProgress, so it must be checked before indexing.
                if (playItemList.size <= mViewModel.playPosition) {
                    return
                }
                if (playItemList[mViewModel.playPosition].isPreviewUrl) {
                    //避免影响原有动画播放 直接清除当前动画
                    mBinding.llProgressTips.clearAnimation()
                    // The tips bar rises by its own height in the small window and by 2.5 times
                    // its height otherwise. At a height of 40 px that is -40 or -100. onHide
                    // reverses the same distances.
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

            override fun onHide(playMode: SuperPlayerDef.PlayerMode?) {
                if (playItemList.size <= mViewModel.playPosition) {
                    return
                }

                if (playItemList[mViewModel.playPosition].isPreviewUrl) {
                    // Skips the reverse animation if the player has changed mode since onShow,
                    // because the offset would no longer match the one applied there.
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
                // Immersive sticky mode keeps the status and navigation bars hidden during
                // fullscreen until the user swipes. onStopFullScreenPlay sets this back to a flag
                // without hiding them.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }

            override fun onStopFullScreenPlay() {
                mBinding.detailPlayer.windowPlayer.addFlag(false)
                // A zero delay runs indicatorUpdater on the next message-loop pass, after the
                // switch back to the small window has been handled.
                handler.postDelayed(indicatorUpdater, 0)
                AnimationUilts.fadeOut(mBinding.rlPlayerLoadingFull)
                applyLoadingAnimation(PlayLoadingAnimation.STOP) //全屏状态同步加载样式
                if (videoDetail == null && !videoTaskGson.isNullOrBlank()) {
                    mBinding.emptyCl.visibility = View.VISIBLE
                }
                // isDetailLoaded is also set by onError, so an error overlay hidden when entering
                // fullscreen is shown again here.
                if (isDetailLoaded || isErrorShown) {//出现错误过渡页时回到小屏后重新显示错误页
                    if (findViewById<SuperPlayerView>(R.id.detail_player).playerMode == SuperPlayerDef.PlayerMode.WINDOW) {  //小屏时隐藏加载布局
                        AnimationUilts.fadeOut(mBinding.rlPlayerLoading)

                        applyLoadingAnimation(PlayLoadingAnimation.STOP) //全屏状态同步加载样式
                    }
                    mBinding.rlPlayerError.visibility = View.VISIBLE
                } else {
                    // Assumes currentIndex is a valid index into playResourceList. A type of 1
                    // picks the VIP loading style.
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
            override fun onClickSmallReturnBtn() {
                finish()
            }

            override fun onStartFloatWindowPlay() {
            }

            override fun onShowCacheListClick() {
            }

            override fun onCollectionSelect() {
                if (::teleplayAdapter.isInitialized) {
                    if (playItemList.isNotEmpty()) {
                        mBinding.clDown.visibility = View.VISIBLE
                        teleplayAdapter.setDownloadMode(false)
                    } else showToast("暂无播放资源")
                }
                teleplayAdapter.setDownloadMode(false)  //重置下载
                teleplayAdapter.notifyDataSetChanged()

            }

            override fun onPlayEnd() {

            }

            override fun onError(code: Int) {
                // Marks the error state so both fullscreen transitions know to hide or restore
                // rlPlayerError.
                isDetailLoaded = true
                // The error overlay belongs to the small-window layout, so fullscreen is left
                // first to make it visible.
                if (findViewById<SuperPlayerView>(R.id.detail_player).playerMode === SuperPlayerDef.PlayerMode.FULLSCREEN) {//全屏错误处理回复小屏
                    AnimationUilts.fadeOut(mBinding.rlPlayerLoadingFull)

                    applyLoadingAnimation(PlayLoadingAnimation.STOP) //全屏状态同步加载样式
                    mBinding.detailPlayer.handleSwitchPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
                }
                mBinding.tvErrorDesc.text = "播放出错，请尝试切换资源，或刷新一下"
                mBinding.tvRefresh.text = "刷新一下"
                mBinding.rlPlayerError.visibility = View.VISIBLE
                AnimationUilts.fadeOut(mBinding.rlPlayerLoading)
                applyLoadingAnimation(PlayLoadingAnimation.STOP) //全屏状态同步加载样式
                updateLoadingView(PlayLoadingAnimation.STOP)

            }

            override fun onGetDankmu() {
                LogUtil.e("---onGetDankmu--")
                // Cleared before the request so danmaku from the previous episode does not mix
                // with the new one.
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
                // The guard allows stepping from the last index to size. playCurrentItem and the
                // size checks in the other callbacks then see an out-of-range position.
                mViewModel.playPosition++
                playCurrentItem()
            }

            override fun onPlayPreVod() {
                // Going back is only allowed from positions 1..size-1. Anything else, including a
                // single-item list, shows the first-episode toast.
                if (playItemList.size > 1 && mViewModel.playPosition < playItemList.size && mViewModel.playPosition >= 1) {
                    mViewModel.playPosition--
                    playCurrentItem()
                } else {
                    showToast("已是第一集")
                }
            }

            override fun onPlaying() {
                mBinding.detailPlayer.disableGesture(false)
                Log.d("lakVideoTrace", "setplayer onplaying $localPlayHistory..")
                Log.d("lakVideoTrace", mBinding.detailPlayer.playerMode.toString())
                isCommentsLoaded = true//直接设置为true

            }

            override fun onChangeSource() {
                // Persists the resource list under videoId before the position change reloads
                // playback from it.
                CacheUtil.setPlayResourceList(videoId, playResourceList.toJson())
                onItemPositionChanged()
            }

            override fun onSwitchSource() {
                if (findViewById<SuperPlayerView>(R.id.detail_player).playerMode === SuperPlayerDef.PlayerMode.FULLSCREEN) {
                    var pop = FullPlayResourceListPop(
                        this@VideoPlayerActivity2,
                        downloadKeys,
                        currentIndex,
                        resourceClickListener
                    )
                    // Shifting by the screen width minus the 340 dp popup width puts the popup
                    // flush against the right edge. On a 2400 px screen at 3x density that is 2400
                    // - 1020 = 1380 px.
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
                // Pauses local playback before the projection screen opens, so the video does not
                // keep playing on the device too.
                mBinding.detailPlayer.onPause()
                showProjectionScreen()
            }

            override fun onScreenScale() {
                // Alternates between 0 and 1 on each tap, and that value is passed straight to
                // setRenderMode.
                currentPage = (currentPage + 1) % 2
                mBinding.detailPlayer.setRenderMode(currentPage)
            }

            override fun onPlayProgress(current: Long, duration: Long) {
                val progress = current.toInt()
                // Counts each distinct non-zero second once, so repeated ticks within the same
                // second do not inflate pendingHistoryTime.
                if (progress != 0 && currentPlaySeconds != progress) {
                    currentPlaySeconds = progress
                    pendingHistoryTime++
                }

                // This holds the total duration, not the current position.
                historyProgress = duration.toInt()
                if (duration > 0) {
                    // 当开启跳尾配置时，大于0则说明有设置过跳尾时间
                    MMKVUtil.getSkipEnd(videoId)?.let {
                        // Fires only on the one tick where the remaining time minus retryLimit
                        // equals the stored skip-end value exactly. With duration 1800, current
                        // 1685 and retryLimit 5 that is 115 - 5 = 110, so a skip-end of 110
                        // matches. Removing any pending 102 first leaves at most one queued.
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
                            if (MMKVUtil.isLogin()) { //登陆了播放完预览弹出会员开通弹窗
                                showIntegralDialog(true)
                            }
                            updateLoadingView(
                                PlayLoadingAnimation.INTEGRAL_VIP,
                                "预览视频结束", (if (MMKVUtil.isLogin()) "" else "登录后可解锁") + "观看完整版"
                            )
                        } else {
                            mViewModel.playPosition++
                            playCurrentItem()
                        }
                    }
                }

                // maxRetryCount holds the second seen on the previous tick, so a smaller value now
                // means playback jumped back. Going from 120 to 90 seeks the danmaku to 90 * 1000
                // = 90000 ms, since danmaku positions are in milliseconds.
                if (maxRetryCount > currentPlaySeconds) {
                    mBinding.detailPlayer.dmakuSeekTo((currentPlaySeconds * 1000).toLong())
                }
                maxRetryCount = currentPlaySeconds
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
                // Runs on the UI thread regardless of which thread the player calls this from,
                // since toggleDanmaku touches views.
                runOnUiThread {
                    toggleDanmaku()
                }
            }

            override fun sendDanmaku() {
                runOnUiThread { showBarrageInput() }
            }
        })
    }

}
