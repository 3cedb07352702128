package com.privetia.app.ui.player

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.adapter.VideoTeleplayViewpagerAdpter
import com.privetia.app.databinding.ActivityPlayerBinding
import com.privetia.app.model.MembersItemBean
import com.privetia.app.model.PlayResourceItemBean
import com.privetia.app.model.PlayResourceListBean
import com.privetia.app.model.VideoDetailBean
import com.privetia.app.utils.CacheUtil
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.PlayerViewModel
import com.privetia.app.widget.dialog.CustomProgressDialog
import com.privetia.app.widget.dialog.TextInputPopup
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.SuperPlayerModel
import kotlinx.coroutines.Job

class VideoPlayerActivity2 : BaseVMActivity<PlayerViewModel, ActivityPlayerBinding>(),
    VideoInfoFragment.VideoInfoInterface {

    private var videoId = ""

    private var videoDetail: VideoDetailBean? = null

    private var playResourceList: MutableList<PlayResourceListBean> =
        mutableListOf()     // 播放源列表

    private var playItemList: MutableList<PlayResourceItemBean> =
        mutableListOf()       // 播放资源列表

    private var currentIndex: Int = 0

    private var isDownloadShown: Boolean = false

    private lateinit var progressDialog: CustomProgressDialog

    private var integralPlayUrlDialog: IntegralPlayUrlDialog? = null

    private lateinit var teleplayAdapter: VideoTeleplayViewpagerAdpter

    private var retryLimit: Int = 5

    private val handler = Handler()
    private val uiHandler: Handler
    private val indicatorUpdater: Runnable

    private var isPlayerReady = false

    private var membersList: MutableList<MembersItemBean> = mutableListOf()

    private var parseJob: Job? = null

    private var isAutoPlay = false

    private var currentPlaySeconds = 0

    private var localPlayHistory = 0

    private var pendingHistoryTime = 0

    private var historyProgress = 0

    private var isErrorShown = false

    private var isDetailLoaded = false

    private var isCommentsLoaded = false

    private var isLoginChecked: Boolean = false

    private var maxRetryCount: Int = 0

    private var videoInfoFragment: VideoInfoFragment = VideoInfoFragment.newInstance()

    private var isFavorite: Boolean = false

    private var episodeTitle: String = ""

    private var isUnlockRequired: Boolean = false

    private var downloadedGroups: Set<String> = mutableSetOf()

    private var batchDownload = false

    private fun onUnlockDialogDismiss(dialog: DialogInterface) {
        if (MMKVUtil.isLogin) {
            isUnlockRequired = true
            // Only logged-in users trigger a new unlock request when the dialog closes.
            // isUnlockRequired is set before the request goes out.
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
            // The retry buttons are hidden, so this state offers no retry.
            llErrorButton.visibility = View.GONE
            tvDownloadSourceName.text = "全部剧集"
            llProgressTips.visibility = View.GONE
            detailPlayer.stopPlay()
        }
    }

    /**
     * Does nothing when playPosition is past the end of playItemList. Every path below indexes
     * playItemList by playPosition, so this guard must stay first.
     */
    private fun playCurrentItem() {
        if (playItemList.size <= mViewModel.playPosition) return
        isPlayerReady = true
        // 重置本地播放历史记录
        localPlayHistory = 0
        LogUtil.e("xxx", "mViewModel.playPosition = $mViewModel.playPosition , isPreviewUrl = ${playItemList[mViewModel.playPosition].isPreviewUrl}")
        Log.d("lakPlayItemPosition", playItemList[mViewModel.playPosition].toString())

        if (MMKVUtil.isLogin && playItemList[mViewModel.playPosition].isPreviewUrl) {
            mViewModel.requestUnlockRequired(
                videoId,
                playItemList[mViewModel.playPosition].episode_id,
                playItemList[mViewModel.playPosition].from_code,
            )
            // A logged-in user on a preview URL first gets an unlock request, so the player is
            // marked not ready. The item still goes on to load below.
            isPlayerReady = false
        } else {
            mBinding.llProgressTips.visibility = View.GONE
        }
        // Stops and clears the previous episode, including its danmaku, before any new source is
        // chosen. Otherwise its state would carry over into this item.
        mBinding.detailPlayer.also {
            it.stopPlay()
            it.resetPlayer()
            it.danmuClear()
        }
        // Retry counters and error/loaded flags are per item. They are reset here so a failed
        // earlier episode does not block this one.
        maxRetryCount = 0
        isCommentsLoaded = false
        isDetailLoaded = false
        isErrorShown = false
        mBinding.rlPlayerError.visibility = View.GONE
        retryLimit = 5
        // Only a list with more than one item reaches playback. Otherwise the "all played" toast
        // is shown.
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
            // Zeroes both window and fullscreen progress bars so the last episode's position is
            // not shown while the new one loads.
            mBinding.detailPlayer.fullScreen.updateVideoProgress(0, 0, 0)
            mBinding.detailPlayer.windowPlayer.updateVideoProgress(0, 0, 0)
            applySavedSkipStart()
            if (::teleplayAdapter.isInitialized) {
                teleplayAdapter.updatePlayPosition(mViewModel.playPosition)
            }
            // Runs indicatorUpdater 10 ms later, after the adapter has taken the new playPosition.
            handler.postDelayed(indicatorUpdater, 10)
            videoInfoFragment.setSelectSeveral(mViewModel.playPosition)
            // A local cached file wins over any network source and ends this method.
            if (tryPlayLocalCache()) return
            // Must run before playResource, because it may replace play_url with a cached parsed
            // URL and set localParsed.
            applyCachedParse(mViewModel.playPosition)
            if (!playResource(mViewModel.playPosition, currentIndex)) {
                LogUtil.e("开始播放url111  ${playItemList[mViewModel.playPosition].play_url}")

                mBinding.detailPlayer.updateTitle("${videoDetail?.name} ${playItemList[mViewModel.playPosition].episode_name}")
                val mPlayerModel = SuperPlayerModel()
                mPlayerModel.vipWatchMode = null
                mPlayerModel.playAction = 0
                mPlayerModel.isEnableCache = false
                mPlayerModel.url = playItemList[mViewModel.playPosition].play_url
                // Auto-advance keeps the running position. The flag is used once and cleared, so
                // the next manual switch uses localPlayHistory instead.
                if (isAutoPlay) {
                    Log.d("lakVideoTrace", "playNext nochange $currentPlaySeconds..")
                    mBinding.detailPlayer.startTime =
                        currentPlaySeconds
                    isAutoPlay = false
                } else {
                    // localPlayHistory was set to 0 at the top of this method. Only the calls in
                    // between can change it, so this is usually a start at 0.
                    Log.d("lakVideoTrace", "playNext change $localPlayHistory..")
                    mBinding.detailPlayer.startTime = localPlayHistory
                }

                val headers = hashMapOf<String, String>()
                val jsonResults = playResourceList[currentIndex].player_headers
                // Each header object is flattened into one map, so a later object overwrites an
                // earlier key. A value that is not a JSON primitive makes asString throw.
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

                // A non-blank player_user_agent always replaces any User-Agent taken from
                // player_headers.
                if (playResourceList[currentIndex].player_user_agent?.isNotBlank() == true) {
                    headers["User-Agent"] = playResourceList[currentIndex].player_user_agent
                }

                mBinding.detailPlayer.playWithModel(mPlayerModel, headers)
                videoDetail?.playPosition = mViewModel.playPosition
                // Throws if videoDetail has not been loaded yet.
                addToPlayHistory(videoDetail!!)
            } else {
                episodeTitle = ""

                if (playResource(mViewModel.playPosition, currentIndex)) {
                    // Auto-unlocked videos go through the unlock request. Only the parse path
                    // stores its Job in parseJob.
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
        // Once the user is logged in, "登录后" ("after logging in") is dropped from a visible tip.
        if (mBinding.llProgressTips.visibility == View.VISIBLE && MMKVUtil.isLogin && mBinding.tvProgressTips2.text.toString().contains("登录后")) {
            mBinding.tvProgressTips2.text =
                mBinding.tvProgressTips2.text.toString().replace("登录后", "")
        }
    }

    private fun resumePlayback() {
        isLoginChecked = false
        // Playback is not resumed while the VIP view or the download panel is showing.
        if (!mBinding.detailPlayer.isShowingVipView && !isDownloadShown) {
            mBinding.detailPlayer.onResume()
        }
        // Float mode is left on return, so the player goes back to window mode.
        if (mBinding.detailPlayer.playerMode == SuperPlayerDef.PlayerMode.FLOAT) {
            mBinding.detailPlayer.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
        }
        mBinding.detailPlayer.setNeedToPause(false)
    }

    private fun applyCachedParse(playItemPosition: Int, isPreviewUrl: Boolean = false): Boolean {
        if (playItemList.isEmpty()) {
            return false
        }
        val cachedData = AppConfigModel.getVideoParseData()
        // The cache key is originalUrl when set, else play_url. Once an entry is applied,
        // originalUrl keeps the unparsed URL, so later lookups use the same key rather than the
        // parsed one.
        val url = if (TextUtils.isEmpty(playItemList[mViewModel.playPosition].originalUrl)) {
            playItemList[mViewModel.playPosition].play_url
        } else {
            playItemList[mViewModel.playPosition].originalUrl
        }

        // An entry whose parsed URL is null or empty counts as a miss and leaves the item
        // unchanged.
        return if (cachedData.containsKey(url) && !cachedData[url]?.first.isNullOrEmpty()) {
            playItemList[playItemPosition].originalUrl = url
            playItemList[playItemPosition].play_url = cachedData[url]?.first ?: ""
            playItemList[playItemPosition].localParsed = true
            // The preview flag comes from the cache entry. The isPreviewUrl argument (default
            // false) is used only when the entry has none.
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

    private fun reportPlayHistory() {
        try {
            // Reports only when logged in, history is enabled and there is unsent play time.
            if (!MMKVUtil.isLogin || pendingHistoryTime <= 0 || MMKVUtil.noHistory) {
                return
            }
            mViewModel.reportHistory(
                videoId,
                playItemList[mViewModel.playPosition].episode_id,
                playItemList[mViewModel.playPosition].from_code,
                historyProgress.toString(),
                currentPlaySeconds.toString(),
            )
            // Cleared only after the request is issued. If anything above throws, the exception is
            // swallowed and the pending time is kept for the next call.
            pendingHistoryTime = 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示输入弹幕弹窗
     */
    private fun showBarrageInput() {
        if (MMKVUtil.isLogin) {
            XPopup.Builder(this@VideoPlayerActivity2)
                .isViewMode(true)
                .isCenterHorizontal(true)
                .autoOpenSoftInput(true)
                .hasShadowBg(false)
                .hasBlurBg(false)
                .asCustom(
                    TextInputPopup(this@VideoPlayerActivity2) {
                        // Sends the current playback second so the danmaku is placed at this point
                        // of the episode.
                        mViewModel.sendBarrage(
                            videoId,
                            it,
                            getPlayItemList()[mViewModel.playPosition].episode_id.toString(),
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
            // The tag starts as null, which counts as "off", so the first tap turns danmaku on.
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

    private fun bindVideoInfo() {
        videoDetail?.also { videoInfo ->
            mBinding.tvInfoContent.text = videoInfo.content
            mBinding.tvInfoName.text = videoInfo.name
            // A positive score shows one icon per point and hides the text, e.g. 3 gives three
            // icons. Otherwise one icon is shown with the hot text.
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

            // Builds e.g. "2020 / area / type / tag1 / tag2". Blank area or type are skipped, and
            // the last tag gets no trailing separator.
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
        // Casting is stopped before local playback resumes, so the two do not play at once.
        LelinkSourceSDK.getInstance().stopPlay()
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
            // After a parse error, parsing is requested again with the last flag true. Otherwise,
            // once detail has loaded, the stored episodeTitle URL is replayed.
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
            // The loading view is shown in both retry cases. An empty playResourceList makes the
            // lookup throw, and that exception is swallowed.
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
        // Saves the resource list under videoId before opening the download page.
        CacheUtil.setPlayResourceList(videoId, playResourceList.toJson())
        openDownloadPage()
    }
}
