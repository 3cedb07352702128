/*
 * Shows a centred popup that asks the user to spend points to unlock an episode, or to earn points
 * when bean.points_needed is positive. onCreate reads the bean and fills in the title and balance.
 * It then wires each control to the caller's callbacks: the main button either opens the task
 * screen or calls postCall and closes. The close icon calls changeResCall, and the check image
 * reports its state to autoCall. isDownload switches between two sets of help and auto-unlock
 * controls.
 */
package com.privetia.app.ui.player

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sylatro.library.util.MMKVUtil
import com.lxj.xpopup.core.CenterPopupView
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.model.MovieUnlockRequiredBean
import com.privetia.app.router.Router
import com.privetia.app.ui.integralgoods.IntegralTaskActivity
import com.privetia.app.utils.config.HELP_URL

/**
 * 解锁dialog
 */
@Deprecated("使用IntegralPlayUrlDialog")
class IntegralPlayUrlPop(
    context: Context,
    var movieId: String,
    var movieName: String,
    var episodeName: String,
    var bean: MovieUnlockRequiredBean,
    var postCall: () -> Unit,
    var autoCall: (autoUnlock: Boolean) -> Unit,
    var changeResCall: () -> Unit,
    var isDownload: Boolean = false
) :
    CenterPopupView(context) {

    // The views of dialog_integral_playurl, under the ids IntegralPlayUrlDialog binds.
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_integral_playurl
    }

    override fun onCreate() {
        super.onCreate()

        // A positive points_needed means the balance falls short; for example, 20 gives the button
        // text "获取积分" and the shortfall prefix in the title.
        val isUseTask = bean.points_needed > 0

        // The text is HTML so the required points show in the highlighted colour, and <br> puts
        // the movie line and the requirement on separate lines.
        val contentStr =
            "$movieName $episodeName <br>${if (isUseTask) "积分不足，" else ""}需要<font color=\"#FF6A33\"> ${bean.points_required} </font>积分"
        findViewById<TextView>(R.id.tv_video_title).text =
            Html.fromHtml(contentStr, Html.FROM_HTML_MODE_COMPACT)
        findViewById<View>(R.id.ivClose).setOnClickListener {
            // changeResCall runs before dismiss, while the popup is still showing.
            changeResCall.invoke()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_post_integral).apply {
            text = if (isUseTask) "获取积分" else "使用积分"
            setOnClickListener {
                // When points are short, the task screen opens and the popup stays open, without
                // calling postCall.
                if (bean.points_needed > 0) {
                    IntegralTaskActivity.start(context)
                    return@setOnClickListener
                }
                // 尚未保存过解锁选择时, 默认保存为自动解锁
                if (!App.isInitUnlockKey(movieId)) {
                    App.saveAutoUnlock(movieId, true)
                }
                // postCall runs only when points suffice, after any default unlock choice is
                // stored, and the popup then closes.
                postCall.invoke()
                dismiss()

            }
        }

        findViewById<TextView>(R.id.tv_integral).apply {
            text = "当前积分：${bean.current_points}"
        }

        findViewById<View>(R.id.ll_help).apply {
            setOnClickListener {
                IntegralTaskActivity.start(context)
            }
            // ll_help shows only in download mode, while tv_help, iv_help_right, iv_select and
            // tv_auto_tips show only outside it, so the two layouts never appear together.
            visibility = if (isDownload) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.tv_help).apply {
            text = if (isUseTask) "帮助中心" else "获取积分"
            setOnClickListener {
                if (bean.points_needed > 0) {
                    // When points are short, both tv_help and iv_help_right open the help web
                    // page; otherwise they open the task screen.
                    Router.openIntegralGoodsWeb(this.context, "帮助中心", HELP_URL, true, false, true)
                    MMKVUtil.isLogin()
                    return@setOnClickListener
                }
                IntegralTaskActivity.start(context)
            }
            visibility = if (isDownload) View.GONE else View.VISIBLE
        }
        findViewById<View>(R.id.iv_help_right).apply {
            setOnClickListener {
                if (bean.points_needed > 0) {
                    Router.openIntegralGoodsWeb(this.context, "帮助中心", HELP_URL, true, false, true)
                    return@setOnClickListener
                }
                IntegralTaskActivity.start(context)

            }
            visibility = if (isDownload) View.GONE else View.VISIBLE
        }

        findViewById<ImageView>(R.id.iv_select).apply {
            // tag is the only record of the check state: 1 means selected and 0 means not. Each
            // tap flips it, swaps the image and passes the new state to autoCall.
            tag = 1 // 初始选中
            setOnClickListener {
                if (tag == 1) {
                    //改为未选中
                    this.setImageResource(R.drawable.ic_delete_normal)
                    tag = 0
                    autoCall?.invoke(false)
                    return@setOnClickListener
                }
                //改为选中
                this.setImageResource(R.drawable.icon_play_res_selected)
                tag = 1
                autoCall?.invoke(true)
            }
            visibility = if (isDownload) View.GONE else View.VISIBLE
        }

        findViewById<View>(R.id.tv_auto_tips).visibility = if (isDownload) View.GONE else View.VISIBLE
    }

}
