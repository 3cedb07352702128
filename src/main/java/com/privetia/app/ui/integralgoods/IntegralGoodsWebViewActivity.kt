/*
 * Hosts a points-mall web page in a WebView and turns messages from that page into native actions.
 * initData reads the title, URL and flags from the intent and styles the status bar. setView
 * configures the WebView, exposes the bridge object as "JsBridge" and observes its
 * webCallLiveData, dispatching on webCallType and pageName to navigation, user refreshes, login,
 * feedback or title-bar changes. setListener wires a draggable customer-service button that snaps
 * to a side edge and treats a near-still release as a click. Login-gated actions fall back to the
 * login bottom sheet.
 */
package com.privetia.app.ui.integralgoods

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.ActivityInternalWebviewBinding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.router.Router
import com.privetia.app.ui.mine.MineUserInfoActivity
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.player.DetailFeedbackWindow
import com.privetia.app.ui.point.InvitePointDetailActivity
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.config.POINTS_MALL_GAME_URL

class IntegralGoodsWebViewActivity :
    BaseVMActivity<BaseViewModel, ActivityInternalWebviewBinding>() {
    private var showTitleBar: Boolean = false
    private lateinit var title: String
    private lateinit var httpUrl: String
    /**
     * Offset from the finger's raw position to the button's top-left, captured on ACTION_DOWN so
     * the button keeps its grip point while dragged instead of jumping under the finger.
     */
    private var dragOffsetX = 0f
    private var dragOffsetY = 0f
    /**
     * Raw press position, compared on ACTION_UP to tell a tap from a drag.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * Largest movement in raw pixels, on each axis, for a release to still count as a tap.
     */
    private val touchSlop = 10f
    private var isCustomer = false


  /**
   * The sheet is shown under the tag "mineFrgment2", and dismissing it calls this activity's
   * onResume so resume-time logic runs again after a login attempt.
   */
  private fun showLoginSheet() {
        LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
            .apply {
                setOnDismissListener {
                    onResume()
                }

            }.show(supportFragmentManager, "mineFrgment2")
    }
    

    /**
     * The same lazy instance is both added to the WebView and observed in setView, so page calls
     * reach the observer below.
     */
    private val mInJavaScriptLocalObjTaskDetail: InJavaScriptLocalObjTaskDetail by lazy {
        InJavaScriptLocalObjTaskDetail()
    }

    override fun getRootLayout(): View {
        mBinding = ActivityInternalWebviewBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // Appending "" turns a missing extra into the text "null" rather than null, so both
        // lateinit fields are always set here.
        title = intent.getStringExtra("title") + ""
        httpUrl = intent.getStringExtra("data") + ""
        isCustomer = intent.getBooleanExtra("customer", false)
        showTitleBar = intent.getBooleanExtra("showTitle", false)

        // showTitleBar only picks the status bar style: color_161619 when true, otherwise white
        // with dark status icons.
        if (showTitleBar) {
            ImmersionBar.with(this)
                .statusBarColor(R.color.color_161619).init()
        } else {
            ImmersionBar
                .with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        }

        mRootView.showTitle(title)
        // The title text is set, but the title bar is hidden in both cases.
        mRootView.titleBar?.visibility = View.GONE
    }

    override fun onBackPressed() {
        // Back walks the page history first and closes the activity only when no history remains.
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The WebView is detached, cleared and pointed at a blank page before destroy(), all ahead
        // of super.onDestroy().
        if (mBinding.webView != null) {
            (mBinding.webView.parent as? ViewGroup)?.removeView(mBinding.webView)
            mBinding.webView.clearHistory()
            mBinding.webView.clearCache(false)
            mBinding.webView.loadUrl("about:blank")
            mBinding.webView.destroy()
        }
        super.onDestroy()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setListener() {
        super.setListener()
        mRootView.rightTextView?.setOnClickListener {
            onRightButtonClicked(it)
        }
        mBinding.customerBtn.setOnDebouncedClickListener {
            // Opens another instance of this activity with an empty title on customerServiceUrl().
            Router.openIntegralGoodsWeb(
                this@IntegralGoodsWebViewActivity,
                "",
                customerServiceUrl()
            )
        }

        // DOWN, MOVE and UP are all consumed, so the debounced click listener above only fires
        // through performClick on a tap.
        mBinding.customerBtn.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dragOffsetX = view.x - event.rawX
                    dragOffsetY = view.y - event.rawY
                    touchDownX = event.rawX
                    touchDownY = event.rawY
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    val parent = view.parent as ConstraintLayout
                    val parentWidth = parent.width
                    val parentHeight = parent.height

                    // The position is clamped inside the parent; for a 1080 px wide parent and a
                    // 160 px button, newX stays in 0..920.
                    val newX = (event.rawX + dragOffsetX)
                        .coerceIn(0f, (parentWidth - view.width).toFloat())

                    val newY = (event.rawY + dragOffsetY)
                        .coerceIn(0f, (parentHeight - view.height).toFloat())

                    // A zero-duration animation moves the button straight to the clamped position
                    // on each move event.
                    view.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start()
                    true
                }

                MotionEvent.ACTION_UP -> {
                    val dx = Math.abs(event.rawX - touchDownX)
                    val dy = Math.abs(event.rawY - touchDownY)
                    // Both deltas must be under touchSlop; moving 4 px and 6 px counts as a click,
                    // while 12 px on either axis counts as a drag.
                    if (dx < touchSlop && dy < touchSlop) {
                        view.performClick()
                        return@setOnTouchListener true
                    }

                    val parent = view.parent as ConstraintLayout
                    val parentWidth = parent.width
                    val centerX = view.x + view.width / 2
                    val screenCenter = parentWidth / 2

                    // The button snaps to whichever side its center is on, 60 px from that edge;
                    // with parent 1080 and width 160, x=300 gives center 380 < 540 and target 60,
                    // while x=600 gives center 680 and target 1080-160-60=860.
                    val targetX = if (centerX < screenCenter) {
                        60f
                    } else {
                        (parentWidth - view.width - 60f)
                    }

                    view.animate()
                        .x(targetX)
                        .setDuration(300)
                        .start()
                    true
                }

                else -> false
            }
        }
        mBinding.tvFeedback.setOnClickListener {
            onFeedbackClicked(it)
        }

    }

    override fun setView() {
        super.setView()
        CacheUtil.getUserBean()

        mBinding.webView.apply {
            Log.d("pointMall",httpUrl)
            initWebView(mBinding.mProgressBar, httpUrl, true, this@IntegralGoodsWebViewActivity, mBinding.customerBtn,isCustomer)

            settings.userAgentString =  "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36"

            setBackgroundColor(Color.parseColor("#161619"))

            // DOM storage is on, and LOAD_CACHE_ELSE_NETWORK serves cached resources even when
            // expired, using the network only when nothing is cached.
            settings.domStorageEnabled = true
            // 优先使用缓存
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            addJavascriptInterface(
                mInJavaScriptLocalObjTaskDetail,
                "JsBridge"
            )
        }

        // Type 1 navigates by pageName, 2 asks for a points refresh, 4 sets the right title button
        // and 5 sets the title; other types and unknown page names are ignored.
        mInJavaScriptLocalObjTaskDetail.webCallLiveData.observe(this@IntegralGoodsWebViewActivity) { bean ->
            this@IntegralGoodsWebViewActivity.runOnUiThread {
                when (bean.webCallType) {
                    1 -> {
                        bean.pageName?.let { pageName ->
                            when (pageName) {
                                "invite-home" -> {
                                    // Flags the user data for a refresh before closing, so the
                                    // screen underneath can reload it.
                                    App.eventViewModelInstance.refreshUser.value = true
                                    finish()
                                }

                                "profile" -> {
                                    MineUserInfoActivity.startActivity(this)
                                }

                                "integral-feedback" -> {
                                    showFeedbackWindow()
                                }
                                    "login" -> {


                                        showLoginSheet()

                                    }
                                "get-integral" -> {
                                    InvitePointDetailActivity.startActivity(this)
                                }

                                "home" -> {
                                    // Posts 0 to the main screen's fragment selector without
                                    // closing this activity.
                                    App.eventViewModelInstance.changeMainFragmentData.postValue(0)
                                }
                                "integral-lottery" -> {
                                    // Logged-in users get the game page in a new instance of this
                                    // activity; the early return skips the login sheet below.
                                    if (MMKVUtil.isLogin()) {
                                        Router.openIntegralGoodsWeb(
                                            this,
                                            "积分大转盘",
                                            POINTS_MALL_GAME_URL
                                        )
                                        return@runOnUiThread
                                    }
                                    showLoginSheet()
                                }

                                "integral-details" -> {
                                    InvitePointDetailActivity.startActivity(this)
                                }
                            }
                        }
                    }

                    2 -> {
                        // 刷新用户积分信息
                        App.eventViewModelInstance.refreshUserIntegralGoodsInfo.value = true
                    }

                    4 -> {
                        // 顶部右侧按钮
                        mRootView.rightTextView?.apply {
                            // An empty or null content hides the right button, and any other text
                            // shows it.
                            visibility = if (TextUtils.isEmpty(bean.content)) View.GONE else View.VISIBLE
                            text = bean.content
                        }
                    }

                    5 -> {
                        // 顶部标题
                        mRootView.showTitle(bean.title)
                    }
                }
            }
        }
    }

    /**
     * 顶部右侧按钮
     */
    private fun onRightButtonClicked(view: View) {
        // Calls the page's right-button callback; the toast shows the evaluation result as a
        // string.
        mBinding.webView.evaluateJavascript("javascript:window.onRightButtonClick.clickRightBtnCallback()") {
            showToast(it)
        }
    }

    private fun onFeedbackClicked(view: View) {
        showFeedbackWindow()
    }

    private fun showFeedbackWindow() {
        // 先检查登录状态
        if (MMKVUtil.isLogin()) {
            val feedbackWindow = DetailFeedbackWindow(this, "个人中心 ", this, this)
            // The feedback popup is anchored to the bottom of the window's decor view.
            feedbackWindow.showAtLocation(window?.decorView, Gravity.BOTTOM, 0, 0)
        } else {
            showToast(R.string.str_please_login)
            showLoginSheet()
        }
    }


}
