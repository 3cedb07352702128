package com.privetia.app.ui.player

import android.content.pm.ActivityInfo
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.privetia.app.App
import com.privetia.app.adapter.MemberslAdapter
import com.privetia.app.databinding.ActivityPlayerBinding
import com.privetia.app.model.MembersItemBean
import com.privetia.app.model.MovieUnlockRequiredBean
import com.privetia.app.model.PlayResourceItemBean
import com.privetia.app.model.PlayResourceListBean
import com.privetia.app.model.RecommendListBean
import com.privetia.app.model.VideoDetailBean
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.viewmodel.PlayerViewModel
import com.privetia.app.widget.dialog.CustomProgressDialog
import com.tencent.liteav.demo.superplayer.SuperPlayerDef

class VideoPlayerActivity2 : BaseVMActivity<PlayerViewModel, ActivityPlayerBinding>(),
    VideoInfoFragment.VideoInfoInterface {
    private  var videoId = ""
    private  var localPlayHistory: Int =0
    private var currentIndex = 0
    private var autoChangeToIntegral = false
    private var videoDetail: VideoDetailBean? = null
    private var membersList: MutableList<MembersItemBean> = mutableListOf()
    private lateinit var membersAdapter:MemberslAdapter
    private val uiHandler = Handler()
    private var startTime: Long = 0
    private var completedCount = 0
    private lateinit var customDialog: CustomProgressDialog
    private var episodeId = "0"
    private var videoTaskGson: String? = null
    private var currentTitle: String = ""
    private var downloadedKeys = mutableSetOf<String>()
    private var downloadedGroups = mutableSetOf<String>()

    private val downloadIndexList: ArrayList<Int> = ArrayList()
    private var pendingKeys = mutableSetOf<String>()
    var playItemList: MutableList<PlayResourceItemBean> = mutableListOf()
    private  var playResourceList: MutableList<PlayResourceListBean> = mutableListOf()
    private  var recommendItemList: MutableList<RecommendListBean> = mutableListOf()
    private var integralPlayUrlDialog: IntegralPlayUrlDialog? = null
    private var isUnlockRequired: Boolean = false// 是否需要解锁
    private var movieUnlockRequired: MovieUnlockRequiredBean? = null
    private var lastProgressTime = 0L
    private var batchDownload = false

    private fun initIntentData() {
        // A missing "id" extra gives the text "null" rather than an empty string, because toString
        // on a null String? returns that.
        videoId = intent.getStringExtra("id").toString()
        mViewModel.playPosition = intent.getIntExtra("playPosition", 0)
        try {
            // A missing extra throws at the !! and a non-numeric one throws in toInt; both are
            // caught, and localPlayHistory stays 0.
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
        mBinding.detailPlayer.setVideoId(videoId)
        // 禁用滑动手势
        mBinding.detailPlayer.disableGesture(true)
        mBinding.detailPlayer.windowPlayer.hideCacheSpeed()
    }

    private fun downloadNeedParse() {
        customDialog.show()
        // This sends one parse request per collected index, all running at once. The first
        // callback adds to downloadedKeys and the second to pendingKeys, and the toast reports
        // these as its two counts.
        for (index in downloadIndexList) {
            mViewModel.requestDownloadParse(
                playItemList[index].from_code,
                playItemList[index].urlForAnalysis,
                playItemList[index].episode_id.toString(),
                index,
                false, { playUrl ->
                    downloadedKeys.add(playUrl)
                    customDialog.dismiss()
                    Log.d("failure", downloadedKeys.size.toString())
                },
                { m3u8Url: String ->
                    pendingKeys.add(m3u8Url)
                    Log.d("success", pendingKeys.size.toString())
                }
            ).invokeOnCompletion { throwable: Throwable? ->
                // 这里的 throwable 是 Job 的 CompletedHandler 的参数
                runOnUiThread {
                    // A failed or cancelled job reports the current tallies and resets them.
                    // Execution then falls through to the counting below.
                    if (throwable != null) {
                        showToast("成功 ${pendingKeys.size}, 失敗 ${downloadedKeys.size}")
                        customDialog.dismiss()
                        completedCount = 0
                        downloadedKeys.clear()
                        downloadedGroups.clear()
                        pendingKeys.clear()
                        customDialog.updateText("0%")
                    }
                    completedCount++
                    val total = downloadIndexList.size
                    // Float division is needed here. With 2 of 3 jobs done, 2f / 3 * 100 = 66.67,
                    // which truncates to 66.
                    val progress = (completedCount.toFloat() / total * 100).toInt()
                    customDialog.updateText("$progress %")

                    // The last job to finish shows the toast and resets the shared sets and
                    // counter, so the next batch starts from zero.
                    if (completedCount == total) {
                        showToast("成功 ${pendingKeys.size}, 失敗 ${downloadedKeys.size}")
                        customDialog.dismiss()
                        // 重置 completedCount
                        completedCount = 0
                        downloadedKeys.clear()
                        downloadedGroups.clear()
                        pendingKeys.clear()
                        customDialog.updateText("0%")
                    }
                }
            }
        }
    }


    private fun showIntegralPlayUrlDialog(isPreviewFinished: Boolean) {
        // Only logged-in users get this dialog, and nothing happens while movieUnlockRequired is
        // null.
        if (MMKVUtil.isLogin() == false) return
        movieUnlockRequired?.let {
            // An empty unlock episode name falls back to the current play item, which requires
            // playPosition to be within playItemList.
            val episodeName = if (TextUtils.isEmpty(it.episode_name)) {
                playItemList[mViewModel.playPosition].episode_name
            } else {
                it.episode_name
            }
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
                    mViewModel.requestMovieUnlock(
                        videoId,
                        it.episode_ids,
                        playItemList[mViewModel.playPosition].from_code,
                        playItemList[mViewModel.playPosition].urlForAnalysis,
                        false, !TextUtils.isEmpty(it.episode_name), true
                    )
                    // This flag is cleared as soon as the request is issued, without waiting for
                    // its result.
                    isUnlockRequired = false
                },
                autoUnlockCall = { checked ->
                    App.saveAutoUnlock(videoId, checked)
                },
                changeResCall = {
                    if (mBinding.detailPlayer.playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN && mBinding
                            .detailPlayer.windowPlayer.isInFullScreenStatus == false
                    ) {
                        applyLoadingAnimation(PlayLoadingAnimation.STOP)
                        mBinding.detailPlayer.showSwitchResource()
                    } else {
                        onItemPositionChanged(0)
                    }
                },
                vModel = !TextUtils.isEmpty(it.episode_name),
                isFullScreen = mBinding.detailPlayer.playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                isPreviewFinished = isPreviewFinished, postCall = {
                    resumePlayback()
                    updateLoadingView(
                        PlayLoadingAnimation.INTEGRAL_VIP,
                        "正在预览视频",
                        "${if (MMKVUtil.isLogin()) "" else "登录后可解锁"}观看完整版"
                    )
                    lastProgressTime = System.currentTimeMillis()
                },
                requestMovieUnlockRequired = {
                    mViewModel.requestUnlockRequired(
                        videoId,
                        it.episode_ids,
                        playItemList[mViewModel.playPosition].from_code
                    )
                },
                parseCall = {
                    mViewModel.requestParse(
                        playItemList[mViewModel.playPosition].from_code,
                        playItemList[mViewModel.playPosition].urlForAnalysis,
                        playItemList[mViewModel.playPosition].episode_id,
                        false, isExecuteCreation = false,
                        isCheckMarket = true
                    )
                },
                {}
            )
            integralPlayUrlDialog?.show(this)
        }
    }

    private fun handleDownloadSelection(selectList: ArrayList<Int>?) {
        // Each call starts a fresh selection, so indexes from an earlier batch are dropped.
        downloadIndexList.clear()
        selectList?.forEach { index ->
            // 标记创建时间
            playItemList[index].createTaskTime = System.currentTimeMillis()

            // The check uses the current source (currentIndex), not the item's own. Indexes that
            // need no parsing go straight to onItemPositionChanged and are left out of the batch.
            // return@forEach skips to the next index.
            if (!playResourceList[currentIndex].download_need_to_parse) {
                onItemPositionChanged(index)
                return@forEach
            } else {
                downloadIndexList.add(index)
            }
        }

        val episodeIds = StringBuffer()
        // Joins the ids with no trailing comma. For example, ids 11, 12 and 15 become "11,12,15".
        downloadIndexList.forEachIndexed { index, s ->
            episodeIds.append(playItemList[s].episode_id)
            if (index != downloadIndexList.size - 1) {
                episodeIds.append(",")
            }
        }

        if (downloadIndexList.isNotEmpty()) {
            // Labels the batch by its first episode and the count, for example "<first episode
            // name> 等3个视频".
            val name =
                "${playItemList[downloadIndexList[0]].episode_name} 等${downloadIndexList.size}个视频"
            Log.d("name", name)
            if (MMKVUtil.isLogin()) {
                // With batchDownload set, parsing starts at once. Otherwise the unlock check runs
                // first, flagged as a download.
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
                // This clears the caller's own list, since it is the same ArrayList object.
                selectList?.clear()
                mBinding.clDown.visibility = View.GONE
            } else {
                // When not logged in, the request is deferred. It runs on dismiss only if login
                // succeeded, using the ids and name captured above.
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
}
