package com.privetia.app.ui.player

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import android.widget.TextView
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.MMKVUtil
import com.privetia.app.R
import com.privetia.app.databinding.ActivityPlayerBinding
import com.privetia.app.model.MembersItemBean
import com.privetia.app.model.PlayResourceItemBean
import com.privetia.app.model.RecommendListBean
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.PlayerViewModel
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen

class VideoPlayerActivity2 : BaseVMActivity<PlayerViewModel, ActivityPlayerBinding>(),VideoInfoFragment.VideoInfoInterface {

    var mEpisodeId: String = "0"


    var videoTaskGson: String? = null

    var playItemList: MutableList<PlayResourceItemBean> = ArrayList()

    var membersList: MutableList<MembersItemBean> = ArrayList()

    var recommendItemList: MutableList<RecommendListBean> = ArrayList()

    var videoInfoFragment: VideoInfoFragment = VideoInfoFragment.newInstance()

    private var videoId: String = ""

    private var episodeTitle: String = ""



    override fun setListener() {
        super.setListener()
        mBinding.viewDownBg.setOnClickListener {
            clearEpisodeSelection(this,it)
        }
        mBinding.imgDownClose.setOnClickListener {
            clearDownloadSelection(this, it)
        }
        mBinding.llDownloadSourceName.setOnClickListener {
            savePlayListAndPlay(this, it)
        }
        mBinding.tvSkipStart.setOnClickListener {
           noOpClickB(it)
        }
        mBinding.playErrorBack.setOnClickListener {
            onBackButtonClick(this,it)
        }
        mBinding.playDLNABack.setOnClickListener {
            onCloseButtonClick(this,it)
        }
        mBinding.playLoadingBack.setOnClickListener {
            onReturnButtonClick(this,it)
        }
        mBinding.tvExitTV.setOnClickListener {
            onStopDlnaClick(this,it)
        }
        mBinding.tvSwitchTV.setOnClickListener {
             onPlayClick(this,it)
        }
        mBinding.tvRefresh.setOnClickListener {
            onRetryErrorClick(this,it)
        }
        mBinding.tvSwichResource.setOnClickListener {
          onSaveListClick(this,it)
        }
        val instances = AppConfigModel
        // Advert data is read only after advert setup has succeeded.
        if(instances.isAdvertInitSuccess){
            // The pause ad is set only when the block, its data and a non-empty image are all
            // present; otherwise the player gets no ad model.
            if(instances.getAdvertData().player_pause!=null&&instances.getAdvertData().player_pause.data!=null&&instances.getAdvertData().player_pause.data.image.isNotEmpty()){
                mBinding.detailPlayer.fullScreen.setPlayerAdModel(instances.getAdvertData().player_pause.data.image,instances.getAdvertData().player_pause.data.url)
            }

        }
        mBinding.clInfo.setOnClickListener {
           noOpClickA(it)
        }
        mBinding.viewInfoBg.setOnClickListener {
            hideInfoPanelA(this,it)
        }
        mBinding.imgInfoClose.setOnClickListener {
            closeInfoPanel(this,it)
        }
        mBinding.playLoadingBackFull.setOnClickListener {
            switchToWindowMode(this,it)
        }
        mBinding.let {
            it.tvSendDanmaku.setOnClickListener {
                onRetryClicked(this,it)
            }
            it.ivDanmakuControl.apply {
               // The tag and the icon set here describe the same starting state, so change them
               // together.
               tag =1
                setImageResource(R.drawable.icon_danmaku_open_new)
                setOnClickListener {
                 onPlayActionClicked(this@VideoPlayerActivity2,it)
                }
            }

        }
        // Both safe calls skip the listener when the preview layout or the login text is absent.
        mBinding.rlPlayerFinishPreview?.findViewById<TextView>(R.id.tv_integral_Login)?.setOnClickListener {
            onLoginRequested(this,it)
        }
        mBinding.llProgressTips.setOnClickListener {
            onPreviewClicked(this,it)
        }
    }

    override fun setView() {
        super.setView()
        setupPlayerCallbacks()
        mBinding.apply {
            // A null result means no skip point was saved for this video, so the views keep their
            // own defaults.
            var skipStart: Int? = MMKVUtil.getSkipStart(videoId);
            if (skipStart != null) {
                detailPlayer.fullScreen.moreView.setSkipStartValue(skipStart)
                detailPlayer.windowPlayer.setSkipStartValue(skipStart)

            }
            var skipEnd: Int? = MMKVUtil.getSkipEnd(videoId);
            if (skipEnd != null) {
                detailPlayer.fullScreen.moreView.setSkipEndValue(skipEnd)
                detailPlayer.windowPlayer.setSkipEndValue(skipEnd)
            }
            // Both skip views share one callback pattern: the value is saved per videoId and
            // pushed to the full-screen and window views, so a change made in either mode shows in
            // both.
            detailPlayer.fullScreen.moreView.setSkipCallBack(object : VodMoreViewFullScreen.SkipCallBack{
                override fun skipEnd(endtime: Int) {
                    MMKVUtil.setSkipEnd(endtime,videoId)
                    detailPlayer.fullScreen.moreView.setSkipEndValue(endtime)
                    detailPlayer.windowPlayer.setSkipEndValue(endtime)
                }

                override fun skipStart(starttime: Int) {
                    MMKVUtil.setSkipStart(starttime,videoId)
                    detailPlayer.fullScreen.moreView.setSkipStartValue(starttime)
                    detailPlayer.windowPlayer.setSkipStartValue(starttime)
                }

            })
            // Mirrors the full-screen callback so the stored value and both views stay in step,
            // whichever view the user edits.
            detailPlayer.windowPlayer.setSkipCallBack(object : VodMoreView.SkipCallBack{
                override fun skipEnd(endtime: Int) {
                    MMKVUtil.setSkipEnd(endtime,videoId)
                    detailPlayer.fullScreen.moreView.setSkipEndValue(endtime)
                    detailPlayer.windowPlayer.setSkipEndValue(endtime)
                }

                override fun skipStart(starttime: Int) {
                    MMKVUtil.setSkipStart(starttime,videoId)
                    detailPlayer.fullScreen.moreView.setSkipStartValue(starttime)
                    detailPlayer.windowPlayer.setSkipStartValue(starttime)
                }

                override fun switchPIP(isOpen: Boolean) {
                }

            })

        }

    }

    companion object{
        /**
         * With a null context nothing starts. Each overload writes its own extras, and the reader
         * must use the same keys and types.
         */
        fun startActivity(context: Context?,id:String) {
            var intent = Intent(context,VideoPlayerActivity2::class.java)
            intent.putExtra("id",id)
            context?.startActivity(intent)
        }

        fun startActivity(context: Context?, id: String, playPosition: Int) {
            var intent = Intent(context, VideoPlayerActivity2::class.java)
            intent.putExtra("id",id)
            // playPosition is stored as an Int, while playProgress in the overloads below is a
            // String.
            intent.putExtra("playPosition", playPosition)
            context?.startActivity(intent)
        }


        fun startActivity(context: Context?, id: String, videoTask: String) {
            var intent = Intent(context, VideoPlayerActivity2::class.java)
            intent.putExtra("id", id)
            // The download task travels under "video_download_task", a key separate from "id".
            intent.putExtra("video_download_task", videoTask)
            context?.startActivity(intent)
        }

        /**
         *  初始化播放位置
         */
        fun startActivity(
            context: Context?,
            id: String,
            episode_id: String,
            playProgress: String
        ) {
            var intent = Intent(context, VideoPlayerActivity2::class.java)
            intent.putExtra("id", id)
            intent.putExtra("episode_id", episode_id)
            intent.putExtra("playProgress", playProgress)
            context?.startActivity(intent)
        }

        fun startActivity(
            context: Context?,
            id: String,
            episode_id: String,
            playProgress: String,
            autoChangeToIntegral: Boolean
        ) {
            var intent = Intent(context, VideoPlayerActivity2::class.java)
            intent.putExtra("id", id)
            intent.putExtra("episode_id", episode_id)
            intent.putExtra("playProgress", playProgress)
            // Identical to the overload above plus the autoChangeToIntegral flag.
            intent.putExtra("autoChangeToIntegral", autoChangeToIntegral)
            context?.startActivity(intent)
        }

    }


    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var myOrientoinListener: MyOrientoinListener

    // 监听屏幕方向，实现横竖屏自动旋转全屏和小屏切换
    inner  class MyOrientoinListener : OrientationEventListener {
        var mContext: Context? = null
        constructor(context: Context?, rate: Int) : super(context, rate) {}
        constructor(context: Context?) : super(context) {}
        /**
         * The platform reports 0 to 359 degrees, or ORIENTATION_UNKNOWN (-1) when the device lies
         * flat; the value is passed on unfiltered.
         */
        override fun onOrientationChanged(orientation: Int) {
            // 全屏模式下才使用传感器切换方向，否则固定竖屏
            if (mBinding.detailPlayer.playerMode  == SuperPlayerDef.PlayerMode.FULLSCREEN) {
                this@VideoPlayerActivity2.handleOrientation(orientation)
            } else {
                // Outside full screen this runs on every sensor event, so the screen stays
                // portrait however the device turns.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    private var lastProgressTime: Long = 0
}
