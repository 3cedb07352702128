package com.privetia.app.ui.player

import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.ConnectivityObserver
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.privetia.app.App
import com.privetia.app.databinding.ActivityPlayerBinding
import com.privetia.app.model.MovieUnlockRequiredBean
import com.privetia.app.model.getLocalPath2
import com.privetia.app.utils.CacheUtil
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.PlayerViewModel
import com.tencent.liteav.demo.superplayer.model.BarrageBean
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Player screen. createObserver wires every LiveData and flow this screen reacts to. The parse,
 * download and unlock observers share one cache in AppConfigModel.videoParseData, keyed per
 * episode.
 */
class VideoPlayerActivity2 : BaseVMActivity<PlayerViewModel, ActivityPlayerBinding>(), VideoInfoFragment.VideoInfoInterface {
    override fun createObserver() {
        super.createObserver()

        // A null detail means there is nothing to show. The else branch below switches to the
        // empty state instead.
        mViewModel.detailData.observe(this) {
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
                    // Members are regrouped in the order type 2, then 3, then 1. Members of any
                    // other type are dropped.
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


                // Free-source preference applies only when autoChangeToIntegral is set. Then the
                // first non-empty type 1 source wins. Otherwise it is simply the first non-empty
                // source of any type.
                val hasFreeEpisodes = if (autoChangeToIntegral) {
                    it.play_from.any { item ->
                        item.type == 1 && item.list.isNotEmpty()
                    }
                } else {
                    false
                }

                // Sources with no episodes are skipped. If every source is empty, currentIndex and
                // the episode list are left unchanged.
                for (index in it.play_from.indices) {
                    if (it.play_from[index].list.isEmpty()) continue
                    if ((it.play_from[index].type == 1 && hasFreeEpisodes) || !hasFreeEpisodes) {
                        currentIndex = index
                        videoInfoFragment.setPlaySourceText(index)
                        mBinding.tvDownloadSourceName.text = playResourceList[index].name
                        applyCachedParse(mViewModel.playPosition)
                        this.updatePlayItemList(it.play_from[index].list)
                        break
                    }
                }

                // -1 tells the fragment that no source is selected.
                if (it.play_from.size == 0) {
                    applyLoadingAnimation(PlayLoadingAnimation.STOP)
                    mBinding.rlPlayerError.visibility = View.VISIBLE
                    mBinding.tvErrorDesc.text = "该影片暂无播放资源"
                    mBinding.llErrorButton.visibility = View.GONE
                    videoInfoFragment.setPlaySourceText(-1)
                    mBinding.tvDownloadSourceName.text = "全部剧集"
                }

                this@VideoPlayerActivity2.refreshPlaySourceViews()
                videoInfoFragment.setAdapterDataChanged(mViewModel.playPosition)
                // One key per source, kept at the same index as playResourceList. Name "A", total
                // 12, tips "x" and type 1 give "A_12_x_1".
                downloadKeys.clear()
                for (k in playResourceList.indices) {
                    downloadKeys.add(k, "${playResourceList[k].name}_${playResourceList[k].total}_${playResourceList[k].tips}_${playResourceList[k].type}")
                }
                try {
                    // The loading view is hidden 50 ms later rather than at once.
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
                    // The error overlay only appears when videoTaskGson is blank. The empty state
                    // and source texts are reset either way.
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
        // Statuses are matched by comparing their name with the string form of Lost and Available.
        // Any other status is ignored. Regaining a connection only updates the layout and does not
        // restart playback.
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
                    // Requires videoDetail to have been set by detailData first. The source whose
                    // code equals the first item's from_code becomes current.
                    for (index in 0 until videoDetail?.play_from?.size!!) {
                        if (videoDetail!!.play_from[index].code == it[0].from_code) {
                            currentIndex = index
                            videoInfoFragment.setPlaySourceText(index)
                            mBinding.tvDownloadSourceName.text = playResourceList[index].name
                            // A position past the end of the new list falls back to the first
                            // episode.
                            if (mViewModel.playPosition >= lists.size) {
                                mViewModel.playPosition = 0
                                videoInfoFragment.setSelectSeveral(mViewModel.playPosition)
                            }
                            applyCachedParse(mViewModel.playPosition)
                            updatePlayItemList(lists)
                            break
                        }
                    }
                }
            }
        }
        // 检查解析响应
        mViewModel.playerParseData.observe(this) { data ->
            data?.let {
                // points_needed is the shortfall, never negative. 30 required and 12 held gives
                // 18. 40 held gives 0.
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
        mViewModel.parseData.observe(this) { data ->
            data?.let {
                // isUnlockRequired is one-shot. It is cleared once the dialog has been shown.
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
                    showIntegralDialog(true)
                    isUnlockRequired = false
                } else {
                    Log.d("lakParseData", "noLoginback")
                    pendingUnlockUrl = ""
                    // Escaped slashes are unescaped, so "a\/b" becomes "a/b".
                    val urls = data.url.replace("\\/", "/")
                    // Cache key rule: originalUrl when it is non-empty, else play_url. The
                    // download and unlock observers use the same rule, so all three must stay in
                    // step.
                    val mapKey = if (TextUtils.isEmpty(playItemList[mViewModel.playPosition].originalUrl)) playItemList[mViewModel.playPosition].play_url else playItemList[mViewModel.playPosition].originalUrl
                    // The free badge needs both a type 1 current source and is_free. The second
                    // argument reports whether any type 1 source exists.
                    videoInfoFragment.setIntegralFree((playResourceList[currentIndex].type == 1 && data.is_free), playResourceList.any { it.type == 1 })
                    batchDownload = data.is_free
                    if (data.is_free || data.is_unlocked) {
                        if (data.is_unlocked) {
                            applyLoadingAnimation(PlayLoadingAnimation.INTEGRAL_VIP)
                        }
                        data.player_tips?.let {
                            showPlayerTips(it)
                        }
                        // Free or unlocked results are cached with the preview flag false.
                        AppConfigModel.videoParseData[mapKey!!] = Pair(urls, false)
                        applyCachedParse(mViewModel.playPosition)
                        Log.d("lakPlay", "parseData observe if")
                    } else {
                        // Only type 1 sources go through the points unlock flow.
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
                            // An automatic unlock is requested only if all of these hold: it can
                            // be unlocked, it is not unlocked yet, it costs points, and
                            // auto-unlock is enabled for this video. Otherwise the dialog appears
                            // only when points fall short.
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
                                showIntegralDialog()
                            }
                        }

                        // An existing entry keeps its preview flag and takes only the new URL. A
                        // new entry takes is_preview from the response.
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
                // A null parse response still reaches playUrl, as null.
                playUrl(null)
                Log.d("parse null", "no data")
            }
        }
        /** 获取下载 详情数据 */
        mViewModel.downParseData.observe(this) {
            it?.let {
                // An empty download URL ends handling here with a toast. Nothing is cached.
                if (TextUtils.isEmpty(it.download_url)) {
                    showToast("下载失败，请稍后再试")
                    return@observe
                }
                val urls = it.download_url.replace("\\/", "/")
                val mapKey = if (TextUtils.isEmpty(playItemList[mViewModel.playPosition].originalUrl)) playItemList[mViewModel.playPosition].play_url else playItemList[mViewModel.playPosition].originalUrl
                if (it.is_free || it.is_downloadable) {
                    if (AppConfigModel.videoParseData.containsKey(mapKey)) {
                        AppConfigModel.videoParseData[mapKey!!] =
                            Pair(urls, AppConfigModel.videoParseData[mapKey]?.second ?: false)
                    } else {
                        AppConfigModel.videoParseData[mapKey!!] = Pair(urls, false)
                    }
                    // The cache entry is written before applyCachedParse reads it for this
                    // position.
                    applyCachedParse(it.position)
                    playItemList[it.position].play_url = urls
                    onItemPositionChanged(it.position)
                    // Preview state is refreshed only when the downloaded episode is the one
                    // playing on a type 1 source.
                    if (playResourceList.isNotEmpty() && playResourceList[currentIndex].type == 1 && it.position == mViewModel.playPosition) {
                        if (playItemList[it.position].isPreviewUrl) {
                            setPreviewState(currentIndex, isPlayerReady)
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
                // The toggle flips the local state from its previous value. The response content
                // is not inspected. The counter moves by one and stays null if it was null.
                val collect = videoDetail?.is_collect ?: false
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
        App.eventViewModelInstance.mScreenSelectResult.observe(
            this
        ) {
        }
        mViewModel.barrageSendData.observe(this) {
            mBinding.detailPlayer.addDmaku(it, true)
            barrageList.add(it)
            // Every send re-sorts the list by hashCode. The order is therefore not send order.
            if (barrageList.size > 1) {
                val sortedList = barrageList.sortedBy {
                    it.hashCode()
                }
                barrageList.clear()
                barrageList.addAll(sortedList)
            }
        }
        mViewModel.barrageListData.observe(this) { list ->
            list.let {
                if (it.isNotEmpty() && mBinding.detailPlayer != null) {
                    val newList = ArrayList<BarrageBean>()
                    // status 为 0 的弹幕只保留当前用户自己发送的
                    it.forEachIndexed { index, bean ->
                        if (bean.status != 0 || (bean.status == 0 && bean.user_id == MMKVUtil.userId)) {
                            newList.add(bean)
                        }
                    }
                    mBinding.detailPlayer.adDmakuList(newList)
                    barrageList.addAll(newList)

                }
                // Seconds to milliseconds, so 75 s seeks to 75000 ms.
                mBinding.detailPlayer.dmakuSeekTo(currentPlaySeconds * 1000L)
            }
        }
        commentVM.total.observe(this) {
            // Counts above 99 are capped in the label as "99+".
            mBinding.tvCommentCount.text = if (it > 99) "99+" else "$it"
        }
        mViewModel.movieUnlockRequiredData.observe(this) { data ->
            data?.let { ret ->
                movieUnlockRequired = ret
                // A cost above zero shows the dialog unless all three hold: auto-unlock is on, no
                // points are missing, and this is not a download. The preview tip follows 2.5 s
                // later, with a login prompt only when logged out.
                if (ret.points_required > 0) {
                    if (!App.isAutoUnlock(videoId) || ret.points_needed != 0 || ret.isDownload) {
                        showIntegralDialog()
                        uiHandler.postDelayed({
                            showLoadingTips(
                                PlayLoadingAnimation.INTEGRAL_VIP, "正在预览视频", "${if (MMKVUtil.isLogin) "" else "登录后可解锁"}观看完整版"
                            )
                        }, 2500)
                    } else {
                        // The auto-unlock path closes any open dialog and stops handling here.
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
                    // With no per-episode cost, a paid download unlocks episode_ids in one
                    // request. The last argument is true when episode_name is non-empty.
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
                        setPreviewState(currentIndex, true)
                        val mapKey =
                            if (TextUtils.isEmpty(playItemList[mViewModel.playPosition].originalUrl)) playItemList[mViewModel.playPosition].play_url else playItemList[mViewModel.playPosition].originalUrl
                        // A cached preview entry is flipped to a full entry under the same URL,
                        // and no download starts. A missing or already-full entry starts the
                        // selected downloads.
                        if (AppConfigModel.videoParseData.containsKey(mapKey)) {
                            if (AppConfigModel.videoParseData[mapKey]?.second!!) {
                                AppConfigModel.videoParseData[mapKey!!] = Pair(
                                    AppConfigModel.videoParseData[mapKey]?.first!!, false
                                )
                            } else {
                                downloadSelectedEpisodes()
                            }
                        } else {
                            downloadSelectedEpisodes()
                        }
                    }
                }
            } ?: kotlin.run {
                // A null unlock-required result still starts the selected downloads, then reports
                // the failure.
                downloadSelectedEpisodes()
                showToast("解锁异常")
            }
        }
        mViewModel.movieUnlockData.observe(this) { data ->
            data?.let { ret ->
                if (ret.isDownload || ret.total_unlock > -1) {
                    this@VideoPlayerActivity2.downloadSelectedEpisodes()
                }
            } ?: run {
                playUrl(null)
            }
            // isPlayerReady is cleared whatever the outcome.
            isPlayerReady = false
        }
        App.eventViewModelInstance.loginChange.observe(this) { loginChange ->
            removeLoginTip()
        }
        App.eventViewModelInstance.notifyDownloadDeleteChangeData.observe(this) {
            // Download flags are rebuilt from the stored task list for the current source only.
            downloadTasks = CacheUtil.getDownloadList2()
            playItemList.forEach { item ->
                item.isDownloading = false
                item.isDownlaoded = false
                downloadTasks.forEach { downTask ->
                    val groupName = "${videoId}_${playResourceList[currentIndex].name}_${currentIndex}_${playItemList.indexOf(item)}_${playResourceList[currentIndex].code}"

                    if (groupName == downTask.mGroupName) {
                        item.isDownloading = true
                        item.isDownlaoded = downloadTasks.getLocalPath2(groupName).isNotEmpty()
                    }
                }
            }
            // The adapter may not exist yet. If it does not, only the flags are updated.
            if (::teleplayAdapter.isInitialized) {
                teleplayAdapter.notifyDataSetChanged()
                videoInfoFragment.refreshSelectSeveralAdapter()
            }
            LogUtil.e("xxx", "-----notifyDownloadDeleteChangeData-----")
        }
    }
}
