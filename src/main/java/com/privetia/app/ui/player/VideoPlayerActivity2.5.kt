package com.privetia.app.ui.player

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import com.privetia.app.R
import com.privetia.app.adapter.FragmentAdapter
import com.privetia.app.adapter.VideoTeleplayViewpagerAdpter
import com.privetia.app.databinding.ActivityPlayerBinding
import com.privetia.app.model.MembersItemBean
import com.privetia.app.model.MovieUnlockRequiredBean
import com.privetia.app.model.PlayResourceItemBean
import com.privetia.app.model.PlayResourceListBean
import com.privetia.app.model.RecommendListBean
import com.privetia.app.model.VideoDetailBean
import com.privetia.app.model.getLocalName2
import com.privetia.app.model.getLocalPath2
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.vodownload.VideoTaskItem2
import com.privetia.app.utils.CacheUtil
import com.privetia.app.videolist.DensityUtils
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.PlayerViewModel
import com.privetia.app.widget.dialog.CustomProgressDialog
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.SuperPlayerModel
import com.tencent.liteav.demo.superplayer.SuperPlayerView
import java.util.ArrayList
import java.util.HashMap
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class VideoPlayerActivity2 : BaseVMActivity<PlayerViewModel, ActivityPlayerBinding>(),VideoInfoFragment.VideoInfoInterface{

    private var movieUnlockRequired: MovieUnlockRequiredBean? = null
    private var batchDownload = false
    private var isDownloadShown = false
    private var isLoginChecked = false
    private var isPlayerReady = false
    private var localPlayHistory = 0

    private var currentPlaySeconds = 0 // 当前视频已播放的时长（秒）
    private var historyProgress = 0 // 观看历史进度（秒）

    //是否更换线路自动播放
    private var isAutoPlay = false
    private var integralPlayUrlDialog: IntegralPlayUrlDialog? = null

    private var videoDetail: VideoDetailBean? = null // 视频详情数据
    private var playItemList: MutableList<PlayResourceItemBean> = ArrayList() // 当前播放线路下的剧集列表
    private var membersList: MutableList<MembersItemBean> = ArrayList() // 视频的角色成员信息列表
    private var playResourceList: MutableList<PlayResourceListBean> = ArrayList() // 播放线路列表
    private var recommendItemList: MutableList<RecommendListBean> = ArrayList() // 推荐视频列表
    private var currentIndex = 0 // 当前选中的播放线路索引，默认 0（第一条线路）
    private var videoId: String = "" // 当前视频的ID
    private var isErrorShown = false // 播放错误状态标记
    private var sourceCode: String = "" // 当前播放线路的代码
    private var episodeTitle: String = "" // 当前播放地址
    private var downloadedKeys: MutableSet<String> = mutableSetOf()
    private var downloadedGroups: MutableSet<String> = mutableSetOf()
    private var isFavorite = false //是否收藏
    private var episodeId: String = "0"  //当前播放视频集数的id，默认第一集
    private val fragmentList: MutableList<Fragment> = ArrayList()
    private var videoInfoFragment: VideoInfoFragment = VideoInfoFragment.newInstance()
    private var fragmentAdapter: FragmentAdapter? = null
    private var lastProgressTime: Long = 0
    private lateinit var progressDialog: CustomProgressDialog
    lateinit var teleplayAdapter : VideoTeleplayViewpagerAdpter
    private val uiHandler = Handler(Looper.getMainLooper())
    //下载任务列表
    private var downloadTasks: MutableList<VideoTaskItem2> = mutableListOf()
    private val indicatorUpdater = Runnable { updateIndicator() }

    private fun addHotIcon() {
        val imageView = ImageView(this)
        val layoutParams = LinearLayout.LayoutParams(
            DensityUtils.dip2px(this, 12f),
            DensityUtils.dip2px(this, 12f)
        )
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        imageView.layoutParams = layoutParams
        imageView.setImageResource(R.drawable.icon_hot_fill)
        // Index 0 places the 12 dp icon before any existing tags.
        mBinding.llTag.addView(imageView, 0)
    }

  private  fun bindVideoAndComment(){
        fragmentList.add(videoInfoFragment)
      commentsFragment?.let { fragmentList.add(it) }
        fragmentAdapter = FragmentAdapter(supportFragmentManager, fragmentList)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setScrollPivotX(1F)
        commonNavigator.adapter =
            NavigatorAdapter(
                2,
                this@VideoPlayerActivity2
            )
        mBinding.magicIndicator1.setNavigator(commonNavigator)
        ViewPagerHelper.bind(mBinding.magicIndicator1, mBinding.viewPager1)
        mBinding.viewPager1.adapter = fragmentAdapter
        mBinding.viewPager1.currentItem = 0
        // Layout is kept from re-selecting a tab, so the indicator is synced by hand to page 0
        // below.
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
        // This re-runs this activity's onResume once the sheet is closed.
        sheet.setOnDismissListener(DialogInterface.OnDismissListener {
            onResume()
        })
        sheet.show(supportFragmentManager, "mineFrgment2")
    }

    private fun handleOrientation(orientation: Int) {
        val configuration = resources?.configuration
        val ori = configuration?.orientation

        // While the fullscreen lock is on, sensor rotation is ignored entirely.
        if (mBinding.detailPlayer.fullScreen.mLockScreen) return

        // The gaps at 45, 135, 225 and 315 match no branch and leave orientation unchanged.
        // Negative values match nothing either.
        when (orientation) {
            in 0..44, in 316..Int.MAX_VALUE -> {
                Log.d("lakScreenOrientation", "portrait rever portrait " + orientation.toString())

            }
            in 46..134  -> {
                if (ori != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                    // Rotation is only requested while the window player is not already
                    // fullscreen.
                    if (!mBinding.detailPlayer.windowPlayer.isInFullScreenStatus)
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }
            in 136..224 -> {
            }
            in 226..314 -> {
                if (ori != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) if (!mBinding.detailPlayer.windowPlayer.isInFullScreenStatus) requestedOrientation =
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
        // Only preview episodes open the unlock flow. The lookup requires playPosition to be a
        // valid index.
        if (playItemList[mViewModel.playPosition].isPreviewUrl) {
            if (MMKVUtil.isLogin()) {
                // The preview counts as finished when the played seconds equal localPlayHistory,
                // or when the unlock info is a download.
                val isPreviewFinished = currentPlaySeconds == localPlayHistory || movieUnlockRequired?.isDownload == true
                showIntegralDialog(isPreviewFinished)
            } else {
                showLoginSheet()
            }
        }
    }

    private fun clearDownloadSelection() {
        // teleplayAdapter is lateinit, so this guard avoids an exception before it has been
        // assigned.
        if (::teleplayAdapter.isInitialized) {
            teleplayAdapter.clearSelectData()
            mBinding.clDown.visibility = View.GONE
        }
    }

    private fun saveResourcesAndPlay() {
        if (playResourceList.isNotEmpty()) {
            // The list is cached under videoId only when it is non-empty. An empty list writes
            // nothing and only shows a toast.
            CacheUtil.setPlayResourceList(videoId, playResourceList.toJson())
            playFromList()
        } else {
            showToast("暂无播放资源")
        }
    }

    private fun setActivityResult() {
        val intent = Intent()
        // The caller receives the movie id and its final favorite state under these keys.
        intent.putExtra("movieId", videoId)
        intent.putExtra("favstate", isFavorite)
        setResult(Activity.RESULT_OK, intent)
    }

    private fun playLocal(localPath: String, title: String) {
        LogUtil.i("调用了本地播放")
        episodeTitle = localPath
        val binding = mBinding
        // An empty path plays nothing and leaves isAutoPlay set for the next call.
        if (!TextUtils.isEmpty(episodeTitle)) {
            val model = SuperPlayerModel()
            model.vipWatchMode = null
            model.playAction = 0
            model.isEnableCache = false
            model.url = episodeTitle
            // After a line switch, local playback resumes from the current position, and the flag
            // is consumed once.
            if (isAutoPlay) {
                mBinding.detailPlayer.setStartTime(currentPlaySeconds)
                isAutoPlay = false
            } else {
                mBinding.detailPlayer.setStartTime(historyProgress)
            }
            binding.detailPlayer.playWithModel(model, null)
            binding.detailPlayer.updateTitle(title)
        }
    }

    private fun playParsedUrl(parseUrl: String) {
        val binding = mBinding
        try {
            // An empty originalUrl falls back to play_url. The chosen URL is the key into
            // AppConfigModel.videoParseData.
            val playUrl = if (TextUtils.isEmpty(playItemList[mViewModel.playPosition].originalUrl)) {
                playItemList[mViewModel.playPosition].play_url
            } else {
                playItemList[mViewModel.playPosition].originalUrl
            }
            if (AppConfigModel.videoParseData.containsKey(playUrl)) {
                // The preview hint shows 2.5 s later, only when the parse entry's second flag is
                // true.
                if (AppConfigModel.videoParseData[playUrl]!!.second) {
                    uiHandler.postDelayed({ showPreviewHint(this) }, 2500L)
                }
            }
            // This must stay after the lookup above. That lookup keys on the pre-parse URL, and
            // this line replaces play_url with the parsed one.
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
                // When resuming after a line switch, a saved history wins over the current
                // position. For example, history 0 and current 120 starts at 120, while history
                // 300 starts at 300.
                mBinding.detailPlayer.setStartTime(if (historyProgress > 0) historyProgress else currentPlaySeconds)
                isAutoPlay = false
            } else {
                mBinding.detailPlayer.setStartTime(historyProgress)
            }
            // 线路自带的请求头和 User-Agent
            val headers = HashMap<String, String>()
            val playerHeaders = playResourceList[currentIndex].player_headers
            if (!playerHeaders.isNullOrEmpty()) {
                // Headers from every JSON object are merged into one map. A key repeated in a
                // later object overwrites the earlier value.
                for (jsonObject in playerHeaders) {
                    val keys = jsonObject.keySet()
                    if (keys != null) {
                        for (key in keys) {
                            // A value that is not a JSON primitive throws here. The catch below
                            // then shows the toast and nothing is played.
                            val value = jsonObject.get(key).asString
                            headers[key] = value
                        }
                    }
                }
            }
            val userAgent = playResourceList[currentIndex].player_user_agent
            if (!userAgent.isNullOrBlank()) {
                // The line's user agent replaces any User-Agent already taken from player_headers.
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

    private fun playUrl(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            Log.d("lakVideoTrace", "running setplayurl function..")
            // Escaped slashes are unescaped before playing, so "a\/b.m3u8" becomes "a/b.m3u8".
            playParsedUrl(url!!.replace("\\/", "/"))
        } else {
            // A null or empty URL shows the error panel, stops the loading animation and drops out
            // of fullscreen.
            isErrorShown = true
            mBinding.tvErrorDesc.text = "播放出错，请尝试切换资源，或刷新一下"
            mBinding.tvRefresh.text = "刷新一下"
            val animationStatus = PlayLoadingAnimation.STOP
            applyLoadingAnimation(animationStatus)
            mBinding.rlPlayerError.visibility = View.VISIBLE
            if (findViewById<SuperPlayerView>(R.id.detail_player).playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN) mBinding.detailPlayer.handleSwitchPlayMode(
                SuperPlayerDef.PlayerMode.WINDOW)
            updateLoadingView(status = animationStatus)
        }
    }

    private fun showPreviewHint(activity: VideoPlayerActivity2) {
        activity.updateLoadingView(
            status = PlayLoadingAnimation.INTEGRAL_VIP,
            tips1 = "正在预览视频",
            tips2 = "${if (MMKVUtil.isLogin()) "" else "登录后可解锁"}观看完整版"
        )
    }

    private fun playResource(position: Int, isChangeResource: Boolean = true, pointType: Int = 2) {
        // 同一线路且不是试看地址时不重新加载
        if (currentIndex == position && !playItemList[mViewModel.playPosition].isPreviewUrl) return

        Log.d("lak", mBinding.detailPlayer.playerMode.toString())
        // This reads the old line's type, because currentIndex is only updated further down.
        if (playResourceList[currentIndex].type != 1) {
            mBinding.llProgressTips.visibility = View.GONE
        }
        mBinding.detailPlayer.stopPlay() // 停止播放
        mBinding.detailPlayer.resetPlayer() // 重置播放器
        episodeTitle = ""  // 清除之前的播放地址
        // The next play call resumes from the saved position instead of history, then clears the
        // flag.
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

    private fun tryPlayLocalCache(): Boolean {
        val groupName =
            videoId + "_" + playResourceList[currentIndex].name + "_" + currentIndex + "_" + mViewModel.playPosition + "_" + playResourceList[currentIndex].code
        LogUtil.e("groupName22222 ：$groupName")
        val localPath = getLocalPath2(downloadTasks, groupName)
        // An empty path means no local copy. The caller then falls back to online playback.
        if (localPath.isNotEmpty()) {
            playLocal(localPath, getLocalName2(downloadTasks, groupName))
            return true
        }
        return false
    }
}
