/*
 * Shows the cost of unlocking a movie with points and offers to use points, get more points, open
 * help, change source or toggle auto-unlock. currentBean, the display names and
 * previewFinishedFlag hold the state that bindData reads. refreshData replaces that state and
 * rebinds. Click handlers read currentBean when they are tapped, and each action runs the matching
 * constructor callback. The close button runs the close callbacks in a fixed order before
 * dismissing.
 */
package com.privetia.app.ui.player

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sylatro.library.base.activity.ActivityResultLauncher
import com.sylatro.library.base.view.BaseFragmentDialog
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.privetia.app.App
import com.privetia.app.databinding.DialogIntegralPlayurlBinding
import com.privetia.app.model.MovieUnlockRequiredBean
import com.privetia.app.router.Router
import com.privetia.app.ui.integralgoods.IntegralTaskActivity
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.config.HELP_URL

/**
 * 积分解锁弹窗
 * The defaults give the no-argument constructor that a restore needs; a restored one has lost its
 * calls and closes.
 */
class IntegralPlayUrlDialog(
    var activityResultLauncher: ActivityResultLauncher? = null,
    var movieId: String = "",
    private val movieName1: String = "",
    private val episodeName1: String = "",
    private val requiredBean: MovieUnlockRequiredBean = MovieUnlockRequiredBean(),
    var postCall: () -> Unit = {},
    var autoCall: (Boolean) -> Unit = {},
    var changeResCall: () -> Unit = {},
    val isDownload: Boolean = false,
    private val isFullScreen: Boolean = false,
    var isPreviewFinished: Boolean = false,
    var closeAutoRePlay: () -> Unit = {},
    var reloadCall: () -> Unit = {},
    val cancelRefreshCall: () -> Unit = {},
    val replayWhenClose: () -> Unit = {},
) : BaseFragmentDialog<DialogIntegralPlayurlBinding>() {

    // These start as copies of the constructor values so that refreshData can replace them.
    // bindData and the click handlers read these fields, not the constructor parameters.
    private var currentBean = requiredBean
    private var displayMovieName = movieName1
    private var displayEpisodeName = episodeName1

    /**
     * 预览结束时关闭弹窗会调用 closeAutoRePlay
     */
    private var previewFinishedFlag = isPreviewFinished

    // Only previewFinishedFlag changes here. The public isPreviewFinished property keeps its
    // constructor value, and only the flag is read when the dialog is closed.
    fun setIsPreviewFinished(isPreviewFinished: Boolean) {
        previewFinishedFlag = isPreviewFinished
    }

    override fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        dataBinding = DialogIntegralPlayurlBinding.inflate(inflater, container, false)
        return dataBinding.root
    }

    override fun getScaleWidth(): Float {
        // Uses a 0.45 width scale in full screen and 0.85 otherwise.
        return if (isFullScreen) 0.45f else 0.85f
    }

    override fun getDimAmount(): Float {
        return 0.4f
    }

    // A touch outside the dialog does not close it, so closing by touch goes through ivClose,
    // whose handler runs the close callbacks.
    override fun getCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismiss() returns Unit, so this returns early and bindData never runs on a restored
        // instance.
        if (savedInstanceState != null) return dismiss()
        bindData()
    }

    // This needs dataBinding to exist already, because bindData writes to the views. Calling it
    // before the view is created would fail.
    fun refreshData(movieName1: String, episodeName1: String, requiredBean: MovieUnlockRequiredBean) {
        currentBean = requiredBean
        displayMovieName = movieName1
        displayEpisodeName = episodeName1
        bindData()
    }

    // Opens the login bottom sheet; the dialog is resumed once the sheet is dismissed.
    private fun showLoginSheet() {
        val loginFragment =
            LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
        val tag = "mineFrgment2"
        loginFragment.setOnDismissListener {
            onResume()
        }
        loginFragment.show(childFragmentManager, tag)
    }

    // Launch the integral task centre and, on return, reload if the balance changed.
    private fun launchTaskCenter() {
        activityResultLauncher?.launch(Intent(context, IntegralTaskActivity::class.java)) {
            // With no cached user the balance counts as 0. For example, a balance of 120 against
            // current_points 100 triggers reloadCall, while 100 against 100 does nothing.
            val currentIntegral = CacheUtil.getUserBean()?.integral ?: 0
            LogUtil.e(
                "xxx", "task back total = $currentIntegral " +
                        ", current_points = ${currentBean.current_points}"
            )
            // Only refresh if the points actually changed
            if (currentIntegral != currentBean.current_points) {
                reloadCall()
            }
        }
    }

    private fun requestIntegral() {
        // A user who is not logged in gets the login sheet first. The task centre opens only if
        // the user is logged in when that sheet is dismissed, so a cancelled login opens nothing.
        if (MMKVUtil.isLogin()) {
            launchTaskCenter()
        } else {
            val loginFragment =
                LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
            val tag = "mineFrgment2"
            loginFragment.setOnDismissListener {
                if (MMKVUtil.isLogin()) {
                    launchTaskCenter()
                }
            }
            // Unlike showLoginSheet, this sheet is shown on parentFragmentManager and does not
            // call onResume on dismiss.
            loginFragment.show(parentFragmentManager, tag)
        }
    }

    // Each call sets the texts again and replaces every click listener, so later clicks use the
    // newest currentBean.
    private fun bindData() {
        dataBinding.let {
            it.itemView.setBackgroundResource(com.privetia.app.R.drawable.shape_r4_303033)
            /**
             * 倍速预留
             */
            it.btnSpeed.setOnClickListener {
            }

            /**
             * 视频标题部分
             */
            it.tvAutoTips.visibility = if (isDownload) View.GONE else View.VISIBLE
            it.ivSelect.visibility = if (isDownload) View.GONE else View.VISIBLE
            it.ivHelpRight.visibility = if (isDownload) View.GONE else View.VISIBLE
            it.tvHelp.visibility = if (isDownload) View.GONE else View.VISIBLE
            // Download mode hides the auto-unlock tip, the toggle, the help arrow and the help
            // text, and shows llHelp in their place.
            it.llHelp.visibility = if (isDownload) View.VISIBLE else View.GONE
            // The text has the names, a line break, a shortage prefix only when points_needed > 0,
            // and points_required in orange. For example, points_needed 20 with points_required 50
            // shows the prefix and then 50.
            val videoInfo = "$displayMovieName $displayEpisodeName <br>" +
                    "${if (currentBean.points_needed > 0) "积分不足，" else ""}需要<font color=\"#FF6A33\"> ${currentBean.points_required} </font>积分"
            it.tvVideoTitle.text = Html.fromHtml(videoInfo, Html.FROM_HTML_MODE_COMPACT)

            /**
             * 切换资源
             */
            it.tvChangeRes.setOnClickListener {
                changeResCall()
            }

            /**
             * 解锁方式部分
             */
            it.tvPostIntegral.let {
                // points_needed > 0 switches this button between getting points and using points.
                // The click handler checks the same condition when tapped.
                it.text = if (currentBean.points_needed > 0) "获取积分" else "使用积分"
                it.setOnClickListener {
                    if (currentBean.points_needed > 0) {
                        requestIntegral()
                    } else {
                        // Auto-unlock is saved as on only when App reports no unlock key set up
                        // yet for movieId and this is not a download. postCall runs next, before
                        // the dismiss.
                        if (!App.isInitUnlockKey(movieId) && !isDownload) {
                            App.saveAutoUnlock(movieId, true)
                        }
                        postCall()
                        dismiss()
                    }
                }
            }
            // Shows how many days the unlock lasts, taken from token_expiry_days.
            it.tvVideoDayLTips.text = "使用积分后可在 ${currentBean.token_expiry_days} 天内观看和下载本视频"
            // 当前积分
            it.tvIntegral.text = "当前积分：${currentBean.current_points}"

            /**
             * 积分获取方式部分
             */
            it.llHelp.setOnClickListener {
                requestIntegral()
            }
            it.tvHelp.let {
                // When points are short, this opens the help centre, which needs a login;
                // otherwise it requests points. ivHelpRight below repeats the same click logic.
                it.text = if (currentBean.points_needed > 0) "帮助中心" else "获取积分"
                it.setOnClickListener {
                    if (currentBean.points_needed > 0) {
                        if (MMKVUtil.isLogin()) {
                            Router.openIntegralGoodsWeb(it.context, "帮助中心", HELP_URL, true, false, true)
                        } else {
                            showLoginSheet()
                        }
                    } else {
                        requestIntegral()
                    }
                }
            }
            it.ivHelpRight.let {
                it.setOnClickListener {
                    if (currentBean.points_needed > 0) {
                        if (MMKVUtil.isLogin()) {
                            Router.openIntegralGoodsWeb(it.context, "帮助中心", HELP_URL, true, false, true)
                        } else {
                            showLoginSheet()
                        }
                    } else {
                        requestIntegral()
                    }
                }
            }

            /**
             * 自动解锁
             * 1 代表选中 0 代表未选中
             */
            it.ivSelect.let {
                // In download mode the toggle stays hidden and gets no listener or tag.
                if (!isDownload) {
                    it.tag = 1
                    // The icon follows the tag, which a refresh resets to checked.
                    it.setImageResource(com.privetia.app.R.drawable.icon_play_res_selected)
                    // The tag flips between 1 and 0, and autoCall gets the new state. The first
                    // tap moves from 1 to 0, shows the unchecked icon and calls autoCall(false).
                    it.setOnClickListener { sView ->
                        if (sView.tag == 1) {
                            it.setImageResource(com.privetia.app.R.drawable.ic_delete_normal)
                            sView.tag = 0
                            autoCall(false)
                        } else {
                            it.setImageResource(com.privetia.app.R.drawable.icon_play_res_selected)
                            sView.tag = 1
                            autoCall(true)
                        }
                    }
                }
            }

            // The order is: cancelRefreshCall, for downloads only; then closeAutoRePlay, only if
            // the preview finished; then replayWhenClose, always; then dismiss.
            it.ivClose.setOnClickListener {
                // 取消刷新下载地址
                if (isDownload) {
                    cancelRefreshCall()
                }
                // 如果预览完毕了 调用closeAutoRePlay()
                if (previewFinishedFlag) {
                    closeAutoRePlay()
                }
                // 关闭弹窗时回调 replayWhenClose
                replayWhenClose()
                // 关闭弹窗
                dismiss()
            }
        }

    }


}
