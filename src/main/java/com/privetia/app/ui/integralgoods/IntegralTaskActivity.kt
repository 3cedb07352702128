/*
 * Shows the user's point totals and daily task list, supports pull-to-refresh of the totals, and
 * returns the displayed total to the caller when it finishes. Each onResume asks UserViewModel for
 * the flow counts and the daily tasks. The observers registered in createObserver then fill the
 * score header, the task adapter and an optional advert image taken from AppConfigModel. The
 * requestCount field limits swipe refreshes between pauses, and onPause resets it. finish reads
 * the total back from tvMyScore, so the header must have been filled by then.
 */
package com.privetia.app.ui.integralgoods

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.MMKVUtil
import com.privetia.app.R
import com.privetia.app.adapter.IntegralTaskAdapter
import com.privetia.app.databinding.ActivityIntegralTaskBinding
import com.privetia.app.router.Router
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.utils.config.HELP_URL
import com.privetia.app.videolist.DensityUtils
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.UserViewModel
import androidx.recyclerview.widget.RecyclerView
import android.content.DialogInterface
import kotlin.text.trim

class IntegralTaskActivity :
    BaseVMActivity<UserViewModel, ActivityIntegralTaskBinding>() {

    /**
     * Starts with an empty list. Its contents are replaced wholesale by the dailyTaskData observer
     * through setNewInstance.
     */
    private val integralTaskAdapter: IntegralTaskAdapter by lazy {
        IntegralTaskAdapter(arrayListOf(), supportFragmentManager)
    }

    /**
     * Counts only swipe refreshes since the last onPause. The onResume requests do not increment
     * it.
     */
    private var requestCount = 0

    override fun setView() {
        super.setView()
        mBinding.mRecyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.mRecyclerView.adapter = integralTaskAdapter
        // Posted so the scroll runs after the RecyclerView has been attached and laid out.
        mBinding.mRecyclerView.post {
            mBinding.mRecyclerView.scrollToPosition(0)
        }
    }

    override fun setListener() {
        super.setListener()
        mBinding.mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {})
        mBinding.swipeRefreshLayout.setOnRefreshListener {

            // The check is "<= 2", so refreshes at counts 0, 1 and 2 go through and the counter
            // reaches 3. The fourth swipe shows the dialog instead.
            if (requestCount <= 2) {
                mViewModel.requestFlowCount()
                requestCount++
            } else {
                showTooManyRequestDialog()
                // No request is made on this path, so no userFlowCount emission will arrive to
                // stop the spinner. It has to be cleared here.
                mBinding.swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.userFlowCount.observe(this) {
            // Every emission, null included, stops the spinner and hides the loading view. A null
            // value leaves the header showing its previous numbers.
            mBinding.swipeRefreshLayout.isRefreshing = false
            mBinding.loadingView.visibility = View.GONE
            if (it != null) {
                mBinding.tvMyScore.text = "${it.total}"
                // The sign comes from symbol, not from the number. "+" is shown green with a plus,
                // "-" red with a minus, and any other symbol shows a plain "0" in translucent
                // white whatever difference holds. Yesterday and this week below follow the same
                // mapping.
                when (it.today.symbol) {
                    "+" -> {
                        mBinding.todayScore.text = "+${it.today.difference}"
                        mBinding.todayScore.setTextColor(Color.parseColor("#00BF6F"))
                    }

                    "-" -> {
                        mBinding.todayScore.text = "-${it.today.difference}"
                        mBinding.todayScore.setTextColor(Color.parseColor("#EF5252"))
                    }

                    else -> {
                        mBinding.todayScore.text = "0"
                        mBinding.todayScore.setTextColor(Color.parseColor("#e6ffffff"))
                    }
                }
                when (it.yesterday.symbol) {
                    "+" -> {
                        mBinding.yestdayScore.text = "+${it.yesterday.difference}"
                        mBinding.yestdayScore.setTextColor(Color.parseColor("#00BF6F"))
                    }

                    "-" -> {
                        mBinding.yestdayScore.text = "-${it.yesterday.difference}"
                        mBinding.yestdayScore.setTextColor(Color.parseColor("#EF5252"))
                    }

                    else -> {
                        mBinding.yestdayScore.text = "0"
                        mBinding.yestdayScore.setTextColor(Color.parseColor("#e6ffffff"))
                    }
                }

                when (it.thisweek.symbol) {
                    "+" -> {
                        mBinding.weekScore.text = "+${it.thisweek.difference}"
                        mBinding.weekScore.setTextColor(Color.parseColor("#00BF6F"))
                    }

                    "-" -> {
                        mBinding.weekScore.text = "-${it.thisweek.difference}"
                        mBinding.weekScore.setTextColor(Color.parseColor("#EF5252"))
                    }

                    else -> {
                        mBinding.weekScore.text = "0"
                        mBinding.weekScore.setTextColor(Color.parseColor("#e6ffffff"))
                    }
                }

                // The badge appears only for "+" or "-" and is hidden otherwise. The percentage is
                // formatted to two decimals with the default locale, so 12.345 becomes "12.35",
                // though the decimal separator can differ by locale.
                when (it.compare_lastweek_percent.symbol) {
                    "+" -> {
                        mBinding.rlWeekCompare.visibility = View.VISIBLE
                        mBinding.ivSymbol.setImageResource(R.drawable.icon_flow_up)
                        mBinding.rlWeekCompare.background =
                            ContextCompat.getDrawable(this, R.drawable.shape_r28_00bf6f)
                        mBinding.tvWeekCompare.text =
                            "比上周 ${String.format("%.2f", it.compare_lastweek_percent.percentage)}%"
                    }

                    "-" -> {
                        mBinding.ivSymbol.setImageResource(R.drawable.icon_flow_down)
                        mBinding.rlWeekCompare.visibility = View.VISIBLE
                        mBinding.rlWeekCompare.background =
                            ContextCompat.getDrawable(this, R.drawable.shape_r28_ef5252)
                        mBinding.tvWeekCompare.text =
                            "比上周 ${String.format("%.2f",
                                it.compare_lastweek_percent.percentage)}%"
                    }

                    else -> {
                        mBinding.rlWeekCompare.visibility = View.GONE
                    }
                }
            }
        }

        mViewModel.dailyTaskData.observe(this) {
            // A null list is treated as empty. The task section becomes visible on the first
            // delivery, and the empty-state view is shown only when the adapter ends up with zero
            // items.
            integralTaskAdapter.setNewInstance(it ?: arrayListOf())
            mBinding.llTask.visibility = View.VISIBLE
            if (integralTaskAdapter.itemCount == 0) {
                mBinding.emptyCl.visibility = View.VISIBLE
            } else {
                mBinding.emptyCl.visibility = View.GONE
            }

            // Without an advert image, the ad is hidden and the list gets a 16dp bottom margin.
            // With an image, the margin shrinks to 4dp so the ad sits close under the list. Both
            // casts require the RecyclerView's layout params to be
            // LinearLayoutCompat.LayoutParams.
            if (TextUtils.isEmpty(AppConfigModel.advertData.task_count_under.data.image)) {
                mBinding.ivAd.visibility = View.GONE
                val layoutParams = mBinding.mRecyclerView.layoutParams as LinearLayoutCompat.LayoutParams
                layoutParams.bottomMargin = DensityUtils.dip2px(this, 16f)
            } else {
                val layoutParams = mBinding.mRecyclerView.layoutParams as LinearLayoutCompat.LayoutParams
                layoutParams.bottomMargin = DensityUtils.dip2px(this, 4f)
                // The cache signature is the image URL itself, so a changed URL is fetched afresh
                // rather than served from an old cache entry. A failed load shows ic_default_big.
                Glide.with(this)
                    .load(AppConfigModel.advertData.task_count_under?.data?.image ?: "")
                    .apply(
                        RequestOptions()
                            .error(R.drawable.ic_default_big)
                            .priority(Priority.HIGH)
                            .signature(ObjectKey(AppConfigModel.advertData.task_count_under?.data?.image ?: "")))
                    .into(mBinding.ivAd)
                mBinding.ivAd.visibility = View.VISIBLE
                // The URL is read when the ad is tapped, not when it is bound. It therefore
                // reflects AppConfigModel at click time.
                mBinding.ivAd.setOnClickListener {
                    Router.openBrowser(this, AppConfigModel.advertData.task_count_under.data.url)
                }
            }
        }
    }

    /**
     * The same string is used as the factory argument and as the fragment manager tag. The dismiss
     * listener does nothing.
     */
    private fun showLoginSheet() {
        val bottomSheetFragment =
            LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
        bottomSheetFragment.setOnDismissListener { dialog: DialogInterface? -> }
        bottomSheetFragment.show(supportFragmentManager, "mineFrgment2")
    }

    /**
     * Runs on every return to the foreground, so both the totals and the task list are refreshed
     * without counting against the swipe limit.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.requestFlowCount()
        mViewModel.requestUserDailyTasks()
    }

    /**
     * mBinding is assigned here, and every other method in this class reads it.
     */
    override fun getRootLayout(): View {
        mBinding = ActivityIntegralTaskBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.showTitle("任务广场")
        mRootView.setRightTxtColor(ContextCompat.getColor(this, R.color.white))
        // When HELP_URL is non-empty and the user is not logged in, the login sheet is shown
        // instead of the help center.
        mRootView.showRightTxt("积分攻略") {
            if (!TextUtils.isEmpty(HELP_URL) && !MMKVUtil.isLogin()) {
                showLoginSheet()
                return@showRightTxt
            }
            Router.openToHelpCenter(this,
                "integral",
                "积分攻略",
                true)
        }
        // Stays visible until the first userFlowCount emission hides it.
        mBinding.loadingView.visibility = View.VISIBLE
        //刷新样式
        mBinding.swipeRefreshLayout.setColorSchemeColors(resources.getColor(R.color.color_new))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this).statusBarColor(R.color.color_303033).init()
        mRootView.titleBar?.setBackgroundColor(-13619149)
        mRootView.hideLine()
    }

    private fun showTooManyRequestDialog() {
        // Uses the dialog style and a custom layout, whose btnB button only dismisses the dialog.
        val alertDialog = AlertDialog.Builder(this, R.style.dialog).create()
        val mView =
            View.inflate(this, R.layout.custom_alert_too_many_request_dialog, null)
        mView.findViewById<TextView>(R.id.btnB).setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
        // The custom view replaces the dialog's window content after show. Clearing
        // FLAG_ALT_FOCUSABLE_IM lets the window's views take input-method focus, and a dim amount
        // of 0 leaves the screen behind undimmed.
        alertDialog.window?.setContentView(mView)
        alertDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        alertDialog.window?.setDimAmount(0f)
    }

    override fun finish() {
        val bundle = Bundle()
        // The "total" result is parsed from the displayed score, so tvMyScore must hold a plain
        // integer by the time the activity finishes.
        bundle.putInt("total", mBinding.tvMyScore.text.toString().trim().toInt())
        // The result is returned with RESULT_OK whenever the activity finishes, including when it
        // is closed with back.
        setResult(RESULT_OK, Intent().putExtras(bundle))
        super.finish()
    }

    override fun onPause() {
        super.onPause()
        // Resetting here gives each new foreground session three more swipe refreshes.
        requestCount = 0
    }

    companion object {
        /**
         * Launches with a plain startActivity, so the result set in finish does not reach a caller
         * that uses this helper.
         */
        fun start(context: Context) {
            val it = Intent(context, IntegralTaskActivity::class.java)
            context.startActivity(it)
        }
    }
}
