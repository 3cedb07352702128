package com.privetia.app.ui.player

import android.content.DialogInterface
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.DeviceUtil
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
import com.privetia.app.model.PlayerTipsBean
import com.privetia.app.model.VideoDetailBean
import com.privetia.app.model.getLocalPath2
import com.privetia.app.model.screendevice.CastBean
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.vodownload.VideoTaskItem2
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.UIUtil
import com.privetia.app.viewmodel.PlayerViewModel
import com.privetia.app.widget.dialog.CustomProgressDialog
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class VideoPlayerActivity2 : BaseVMActivity<PlayerViewModel, ActivityPlayerBinding>(), VideoInfoFragment.VideoInfoInterface {
 
    private var videoId = ""//播放的详情id
    private var sourceCode = ""//播放的资源站code
    private var currentIndex = 0//播放来源
    private var localPlayHistory: Int = 0 //上次播放的地方
    private var episodeId = "0"//上次播放的集数
    private var isFavorite = false//是否收藏
    private var playHistory: MutableList<VideoDetailBean> = mutableListOf()

    /**
     * 界面标志位
     */
    private var isAutoPlay = false//全屏切换线路时置为true
    private var isDetailLoaded = false//是否详情加载完成
    private var isCommentsLoaded = false//是否评论加载完成
    private var isErrorShown = false//播放器，当前集源是否加载失败
    private var videoInfoFragment = VideoInfoFragment.newInstance()

    //下载集数列表
    private val downloadIndexList = mutableListOf<Int>()
    private val uiHandler: Handler

    //是否为批量下载
    private var batchDownload = false

    //已经添加的下载队列
    private var downloadedKeys = mutableSetOf<String>()

    private var teleplayClickListener: TeleplayClickListener

    private var downloadTasks = mutableListOf<VideoTaskItem2>() //使用缓存任务列表的List
    private var playItemList = mutableListOf<PlayResourceItemBean>()
    private var membersList = mutableListOf<MembersItemBean>()
    private var playResourceList = mutableListOf<PlayResourceListBean>()
    private var videoDetail: VideoDetailBean ?= null
    private var downloadMode =false    //下载模式

    private val handler = Handler()
    //选集指示器的延时刷新任务
    private val indicatorUpdater: Runnable
    lateinit var teleplayAdapter: VideoTeleplayViewpagerAdpter

    //进度弹窗
    private var progressDialog: CustomProgressDialog? = null

    private var integralPlayUrlDialog: IntegralPlayUrlDialog? = null
    /**
     * 显示切换线路弹窗
     * @param position 开始播放位置要体现出来
     */
    private fun showResourceList(position: Int = 2) {
        // While the integral dialog is showing, the source list opens as a dialog that closes it
        // before playing. Otherwise a popup is used, and it hides the progress tips.
        if (integralPlayUrlDialog?.dialog != null && integralPlayUrlDialog?.dialog!!.isShowing) {
            ResourceListDialog(videoId,playResourceList,currentIndex){
                integralPlayUrlDialog?.dismiss()
                playEpisode(it, position = position)
            }.show(this)
        }else {
            XPopup.Builder(this).isRequestFocus(false).isViewMode(true)
                .isCenterHorizontal(true).autoOpenSoftInput(false).hasShadowBg(false).hasBlurBg(false)
                .asCustom(
                    ResourceListPop(this,videoId,playResourceList,currentIndex,position) {
                        mBinding.llProgressTips.visibility = View.GONE
                        playEpisode(it, position = position)
                    }
                ).show()
        }
    }

    //记录下载列表,传过来idx
    private fun createDownloadTasks(selectList: ArrayList<Int>?) {
        // Only episodes from sources that need parsing for download are collected for the batch.
        // The rest are started one by one through onItemPositionChanged.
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
            Log.d("name", "${playItemList[downloadIndexList[0]].episode_name} 等${downloadIndexList.size}个视频")
            // When logged out, downloading waits until the login sheet closes with a successful
            // login. Closing it without logging in keeps the selection.
            if(MMKVUtil.isLogin()) {
                downloadSelectedEpisodes()
                selectList?.clear()
                mBinding.clDown.setVisibility(View.GONE)
            }else{
                val bottomSheetFragment = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2").apply {
                    onDismissListener = DialogInterface.OnDismissListener {
                        if(MMKVUtil.isLogin()) {
                            downloadSelectedEpisodes()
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

    private fun showPlayerTips(tips: PlayerTipsBean) {
        //如果返回为空
        if(TextUtils.isEmpty(tips.text)){
            updateLoadingView(PlayLoadingAnimation.STOP)
            return
        }
        // When the progress tips view is already showing, the new tip waits 1500 ms instead of 50
        // ms.
        var delay = 50L
        if (mBinding.llProgressTips.getVisibility()==View.VISIBLE){
            delay = 1500
        }
        uiHandler.postDelayed(Runnable {
            // For unlock tips the {label} placeholder is removed and the label is shown
            // separately. Other tips put the label, or a login prompt when logged out, in place of
            // the placeholder.
            if(tips.action.type=="button_unlock_video"){
                updateLoadingView(PlayLoadingAnimation.INTEGRAL_VIP,tips.text.replace("{label}","").trim(),if (MMKVUtil.isLogin())tips.action.label else "登录后可解锁观看完整版")
            }else{
                updateLoadingView(PlayLoadingAnimation.NORMAL,tips.text.replace("{label}",if (MMKVUtil.isLogin())tips.action.label else "登录后可解锁观看完整版"))
                // Message 103 is scheduled after 3 s when logged in and 5 s otherwise. The unlock
                // branch schedules none.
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
        // Picking the current source again does nothing. A switch resets episodeId to "0" so the
        // new list does not restore an episode id from the old source. Playback resumes when the
        // requested list arrives.
        if (currentIndex != index) {
            Log.d("lakVideoTrace", "fullscreen switch listener $localPlayHistory..")
            isAutoPlay = true
            mBinding.detailPlayer.stopPlay()
            mBinding.detailPlayer.resetPlayer()
            episodeId = "0"
            currentIndex = index
            videoInfoFragment.setPlaySourceText(index)
            mBinding.tvDownloadSourceName.text = playResourceList[index].name
            videoId = videoDetail?.id.toString()
            sourceCode = playResourceList[index].code
            mViewModel.requestVideoList(videoId, sourceCode)
            // Sources of type 1 use the VIP loading animation.
            startLoadingAnimation(if (playResourceList[currentIndex].type == 1) PlayLoadingAnimation.INTEGRAL_VIP else PlayLoadingAnimation.NORMAL)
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
        // Positions 1 to 380 map to pages of 50: 1 and 50 give page 1, 51 gives page 2, 380 gives
        // page 8. Zero, negative or larger positions all fall back to page 1.
        if (playPosition in 1..380) {
            location = 1 + (playPosition - 1) / 50
        }
        return location
    }

    private fun showProjectionScreen() {
        mBinding.rlPlayerDLNA.visibility = View.VISIBLE
        mBinding.tvTVName.text = "请选择投屏设备"
        mBinding.tvTVStatus.text = ""
        // Casting always continues from window mode.
        if (mBinding.detailPlayer.playerMode != SuperPlayerDef.PlayerMode.WINDOW) {
            mBinding.detailPlayer.handleSwitchPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
        }

        // The last cast result is cleared before a new device is chosen.
        App.eventViewModelInstance.mProjectionScreenResult.value = false
        //执行选集时投屏
        if(playItemList.isNotEmpty()){
            try {
                ProjectionScreenPopupWindow(
                    this@VideoPlayerActivity2,
                    CastBean(videoDetail?.name + "" + playItemList[mViewModel.playPosition].episode_name,playItemList[mViewModel.playPosition].play_url),object:
                    ProjectionScreenPopupWindow.OnSelectListener{
                    override fun onSelect(name: String) {
                        mBinding.tvTVName.text = name
                        mBinding.tvTVStatus.text = "投屏中"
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
        // parse is needed once the item was parsed locally or checkLocalParse finds it.
        return if(isDownload) playResourceList[resourceItemPosition].download_need_to_parse && !playItemList[playItemPosition].isLocalParsed && !checkLocalParse(playItemPosition) else playResourceList[resourceItemPosition].need_to_parse && !playItemList[playItemPosition].isLocalParsed   && !checkLocalParse(playItemPosition)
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
        // Keeps the detail's episode list for the current source in step with the list being
        // played.
        videoDetail?.play_from?.get(currentIndex)?.list?.clear()
        videoDetail?.play_from?.get(currentIndex)?.list?.addAll(list)
        // The server's last playback overrides the episode and position held so far.
        videoDetail?.last_playback?.apply {
            episodeId = episode_id
            localPlayHistory = current_time
        }


        val skipStart = MMKVUtil?.getSkipStart(videoId)
        // With no saved position and no skip-start value the loading view stops at once. Otherwise
        // a notice shows, message 103 follows after 2000 ms and checkDestroyed after 2500 ms.
        if (localPlayHistory <= 0 && (skipStart == null || skipStart <= 0)) {
            updateLoadingView(PlayLoadingAnimation.STOP)
            checkDestroyed()
        } else {
            //续播或跳过片头
            if (localPlayHistory > 0) {
                val time = DeviceUtil?.getSencondByMill(localPlayHistory)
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

            // The key has the form videoId_sourceName_sourceIndex_episodeIndex_sourceCode and must
            // equal a task's mGroupName. A match marks the episode as downloading, and as
            // downloaded only when a local path is found.
            downloadTasks.forEach download@{ hei ->
                val indexZ =  videoId +"_"+ playResourceList[currentIndex].name+"_"+currentIndex+"_"+playItemList.indexOf(it)+"_" +playResourceList[currentIndex].code //videoId_source_index_line
                if (indexZ  == hei.mGroupName) {
                    it.downloading = true
                    it.downlaoded = getLocalPath2(downloadTasks, indexZ).length > 0
                }

            }
        }
        videoId +"_"+ playResourceList[currentIndex].name +"_"+ mViewModel.playPosition+"_"+playResourceList[currentIndex].code//videoId_source_index_line

        // Preview URLs go through playEpisode. Other unparsed items play their play_url directly,
        // and parse-needing items request a parse first.
        if (!playResourceList[currentIndex].need_to_parse) {
            if(playItemList[mViewModel.playPosition].isPreviewUrl){
                playEpisode(currentIndex)
            }else
                playParsedUrl(playItemList[mViewModel.playPosition].play_url)
        }else{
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
            val mPage = UIUtil.getVodLocation(playItemList.size)
            commonNavigator.scrollPivotX = 0.65f
            commonNavigator.adapter = VideoPlayerActivity2UpdatePlayListAdapter(mPage,this)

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
                this.downloadMode = this@VideoPlayerActivity2.downloadMode
            }
            // Keeping every page alive means no episode page is rebuilt while swiping.
            mBinding.viewPager.offscreenPageLimit = viewList.size
            mBinding.viewPager.adapter = teleplayAdapter;
            // getVodLocation gives a 1-based page, so one is subtracted for the ViewPager index.
            val vodLocation = UIUtil.getVodLocation(mViewModel.playPosition + 1)
            mBinding.viewPager.currentItem = vodLocation - 1

            commonNavigator.reselectWhenLayout = false
            commonNavigator.onPageSelected(UIUtil.getVodLocation(mViewModel.playPosition + 1) - 1)
            handler.postDelayed(indicatorUpdater, 10)
            // A list of 50 or fewer episodes fits on one page, so the page indicator is hidden.
            if (list.size <= 50) mBinding.magicIndicator.visibility = View.GONE else mBinding.magicIndicator.visibility = View.VISIBLE
        }
    }



    private fun showLoginSheet(){
        val bottomSheetFragment = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2").apply {
            onDismissListener = DialogInterface.OnDismissListener {
               // Unlocking is retried only if the sheet closes with the user logged in.
               if(MMKVUtil.isLogin()) requestUnlock()
            }
        }
        bottomSheetFragment.show(supportFragmentManager, "mineFrgment2")
    }

}
