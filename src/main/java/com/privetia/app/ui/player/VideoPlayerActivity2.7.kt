package com.privetia.app.ui.player

import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.sylatro.library.base.activity.BaseVMActivity
import com.privetia.app.R
import com.privetia.app.databinding.ActivityPlayerBinding
import com.privetia.app.model.MembersItemBean
import com.privetia.app.model.MovieUnlockRequiredBean
import com.privetia.app.model.PlayResourceItemBean
import com.privetia.app.model.PlayResourceListBean
import com.privetia.app.model.VideoDetailBean
import com.privetia.app.ui.integralgoods.IntegralTaskActivity
import com.privetia.app.videolist.DensityUtils
import com.privetia.app.viewmodel.PlayerViewModel
import com.privetia.app.widget.ShapeTextView
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.SuperPlayerView

class VideoPlayerActivity2 : BaseVMActivity<PlayerViewModel, ActivityPlayerBinding>() , VideoInfoFragment.VideoInfoInterface {

    private var videoDetail: VideoDetailBean? = null
    private var currentIndex = 0
    private var videoId: String = ""
    private var playItemList: List<PlayResourceItemBean> = ArrayList()
    private var membersList: List<MembersItemBean> = ArrayList()
    private var playResourceList: List<PlayResourceListBean> = ArrayList()

    private val uiHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * The overlay is picked from the player mode at call time. If the mode changes later, the
     * choice does not follow it. Every branch except STOP hides the unlock panel and the other
     * mode's overlay.
     */
    private fun applyLoadingAnimation(type: PlayLoadingAnimation) {
        val binding = mBinding
        val isFullScreen = binding.detailPlayer.playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN
        when (type) {
            PlayLoadingAnimation.NORMAL -> {
                val tipId = R.color.white
                val tipSize = 14f
                if (isFullScreen) {
                    binding.rlPlayerFinishPreview.isVisible = false
                    binding.rlPlayerLoadingFull.isVisible = true
                    binding.topView.isVisible = true
                    binding.rlPlayerLoading.isVisible = false
                    binding.tvPlayLoadingTipsFull.isVisible = false
                    binding.ivLoadingTopFull.setImageResource(R.drawable.icon_play_loading_normal_logo)
                    val lp = binding.ivLoadingTopFull.layoutParams
                    // The logo height is 48 in fullscreen and 36 inline for NORMAL. INTEGRAL_VIP
                    // uses 36 and 24, and also shows the tip line.
                    lp.height = DensityUtils.dip2px(this@VideoPlayerActivity2, 48f)
                    (binding.ivPlayerLoadingFull.background as AnimationDrawable).start()
                    binding.tvLoadingContentFull.apply {
                        textSize = tipSize
                        setTextColor(ContextCompat.getColor(this@VideoPlayerActivity2, tipId))
                    }
                } else {
                    binding.rlPlayerFinishPreview.isVisible = false
                    binding.rlPlayerLoadingFull.isVisible = false
                    binding.rlPlayerLoading.isVisible = true
                    binding.tvPlayLoadingTips.isVisible = false
                    binding.ivLoadingTop.setImageResource(R.drawable.icon_play_loading_normal_logo)
                    val lp = binding.ivLoadingTop.layoutParams
                    lp.height = DensityUtils.dip2px(this@VideoPlayerActivity2, 36f)
                    (binding.ivPlayerLoading.background as AnimationDrawable).start()
                    binding.tvLoadingContent.apply {
                        textSize = tipSize
                        setTextColor(ContextCompat.getColor(this@VideoPlayerActivity2, tipId))
                    }
                }
            }

            // Each overlay is checked on its own. Only a visible one is hidden and has its
            // animation stopped, so calling STOP twice does nothing more.
            PlayLoadingAnimation.STOP -> {
                if (binding.rlPlayerLoadingFull.isVisible) {
                    binding.rlPlayerLoadingFull.isVisible = false
                    (binding.ivPlayerLoadingFull.background as AnimationDrawable).stop()
                }
                if (binding.rlPlayerLoading.isVisible) {
                    binding.rlPlayerLoading.isVisible = false
                    (binding.ivPlayerLoading.background as AnimationDrawable).stop()
                }
            }

            PlayLoadingAnimation.INTEGRAL_VIP -> {
                // INTEGRAL_VIP uses this colour and a 12 size for the loading text. NORMAL uses
                // white at 14.
                val tipId = R.color.color_ffd583
                val tipSize = 12f
                if (isFullScreen) {
                    binding.rlPlayerFinishPreview.isVisible = false
                    binding.rlPlayerLoadingFull.isVisible = true
                    binding.rlPlayerLoadingFull.isVisible = true
                    binding.topView.isVisible = true
                    binding.rlPlayerLoading.isVisible = false
                    binding.tvPlayLoadingTipsFull.isVisible = true
                    binding.ivLoadingTopFull.setImageResource(R.drawable.icon_play_loading_integral_logo)
                    val lp = binding.ivLoadingTopFull.layoutParams
                    lp.height = DensityUtils.dip2px(this@VideoPlayerActivity2, 36f)
                    (binding.ivPlayerLoadingFull.background as AnimationDrawable).start()
                    binding.tvLoadingContentFull.apply {
                        textSize = tipSize
                        setTextColor(ContextCompat.getColor(this@VideoPlayerActivity2, tipId))
                    }
                } else {
                    binding.rlPlayerFinishPreview.isVisible = false
                    binding.rlPlayerLoadingFull.isVisible = false
                    binding.rlPlayerLoading.isVisible = true
                    binding.tvPlayLoadingTips.isVisible = true
                    binding.ivLoadingTop.setImageResource(R.drawable.icon_play_loading_integral_logo)
                    val lp = binding.ivLoadingTop.layoutParams
                    lp.height = DensityUtils.dip2px(this@VideoPlayerActivity2, 24f)
                    (binding.ivPlayerLoading.background as AnimationDrawable).start()
                    binding.tvLoadingContent.apply {
                        textSize = tipSize
                        setTextColor(ContextCompat.getColor(this@VideoPlayerActivity2, tipId))
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * This fills the finish-preview layout as an unlock prompt. It never makes the panel visible
     * itself.
     */
    private fun bindUnlockPanel(bean: MovieUnlockRequiredBean) {
        mBinding.rlPlayerFinishPreview.apply {
            setBackgroundResource(R.color.color_303033)
            // These hide the auto-play and help controls, so only the unlock prompt remains.
            findViewById<ImageView>(R.id.iv_select).isVisible = false
            findViewById<TextView>(R.id.tv_auto_tips).isVisible = false
            findViewById<TextView>(R.id.tv_help).isVisible = false
            findViewById<ImageView>(R.id.iv_help_right).isVisible = false
            findViewById<LinearLayout>(R.id.ll_help).isVisible = false
            // currentIndex must be a valid index into playResourceList. An empty list or an index
            // past its end throws here, before any text is set.
            val fromHtml = Html.fromHtml(
                "${videoDetail?.name ?: ""} ${playResourceList.get(currentIndex).name}" +
                        " <br>${if (bean.points_needed>0) "积分不足，" else "" }需要<font color=\"#FF6A33\"> ${bean.points_required} </font>积分",
                Html.FROM_HTML_MODE_COMPACT
            )
            findViewById<TextView>(R.id.tv_video_title).apply {
                text = fromHtml
            }
            findViewById<ShapeTextView>(R.id.tv_change_res).setOnClickListener {
                if (findViewById<SuperPlayerView>(R.id.detail_player).playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
                    // In fullscreen, the loading overlay is hidden before the player's own
                    // resource switcher opens.
                    applyLoadingAnimation(PlayLoadingAnimation.STOP)
                    findViewById<SuperPlayerView>(R.id.detail_player).showSwitchResource()
                } else {
                    switchResource()
                }
            }
            findViewById<ShapeTextView>(R.id.tv_post_integral).apply {
                // points_needed decides both the label and the action. A positive value opens the
                // points task screen. Zero or less spends points to unlock the current episode.
                text = if (bean.points_needed > 0) "获取积分" else "使用积分"
                this.setOnClickListener {
                    if (bean.points_needed > 0) {
                        IntegralTaskActivity.start(this.context)
                    } else {
                        // This indexes playItemList by mViewModel.playPosition, not by
                        // currentIndex. That position must be valid in playItemList.
                        mViewModel.requestMovieUnlock(
                            videoId,
                            playItemList[mViewModel.playPosition].episode_id,
                            playItemList[mViewModel.playPosition].from_code,
                            playItemList[mViewModel.playPosition].urlForAnalysis,
                            false
                        )
                    }

                }
            }
            findViewById<ShapeTextView>(R.id.tv_integral).apply {
                text = "当前积分：${bean.current_points}"
            }
            findViewById<ImageView>(R.id.playPreviewBack).apply {
                this.setOnClickListener {
                    if (this@apply.findViewById<SuperPlayerView>(R.id.detail_player) == null) {
                    }
                }
            }
        }
    }

}
