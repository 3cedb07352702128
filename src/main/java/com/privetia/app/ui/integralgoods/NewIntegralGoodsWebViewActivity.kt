/*
 * Shows a web page in a WebView taken from WebViewManager's preload cache and lets the page drive
 * native screens. initData reads the intent extras and sets the status bar. setView looks up the
 * cached view by httpUrl, configures it, reloads it and moves it into the layout's container.
 * Calls from the page reach the native side as WebCallBean values on the bridge object's LiveData.
 * handleWebCall turns each call into navigation, event posts or title-bar changes. Because httpUrl
 * is lateinit and read in setView, initData must run before setView.
 */
package com.privetia.app.ui.integralgoods

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.ActivityInternalWebviewNewBinding
import com.privetia.app.model.WebCallBean
import com.privetia.app.router.Router
import com.privetia.app.ui.mine.MineUserInfoActivity
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.player.DetailFeedbackWindow
import com.privetia.app.ui.share.AccountFlowActivity
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.WebViewManager
import com.privetia.app.utils.config.POINTS_MALL_GAME_URL
import com.privetia.app.widget.WebViewUtils

class NewIntegralGoodsWebViewActivity : BaseVMActivity<BaseViewModel, ActivityInternalWebviewNewBinding>() {
    /**
     * Stays null when the cache has no view for httpUrl; every later webView?. call then does
     * nothing and the container stays empty.
     */
    private var webView: WebViewUtils? = null
    private lateinit var httpUrl:String
    private lateinit var title:String
    private var showTitle:Boolean=false
    private var isCustomer:Boolean=false


    /**
     * Replaces the WebView's default user agent, so the page sees a desktop Chrome browser rather
     * than an Android WebView.
     */
    val userAgent =
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36"

    override fun getRootLayout(): View {
        mBinding = ActivityInternalWebviewNewBinding.inflate(layoutInflater)
        return mBinding.root
    }
    override fun initData() {
        super.initData()
        // getStringExtra returns null for a missing key, and toString on that null gives the text
        // "null", not an empty string; the same holds for httpUrl below.
        title = intent.getStringExtra("title").toString()
        httpUrl = intent.getStringExtra("data").toString()
        isCustomer = intent.getBooleanExtra("customer",false)
        showTitle = intent.getBooleanExtra("showTitle",false)
        // showTitle only picks the status bar colour and icon tint; the title bar itself is hidden
        // either way two lines down.
        if (showTitle) {
            ImmersionBar.with(this).statusBarColor(R.color.color_161619).init()

        }else{
            ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init()
        }
        mRootView.showTitle(title)
        mRootView.titleBar?.visibility = View.GONE

    }

    /**
     * Steps back through the page's own history first, and leaves the activity only when there is
     * nothing left to go back to.
     */
    override fun onBackPressed() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Clears the view's back stack, but the view is neither destroyed nor detached from the
        // container here.
        webView?.clearHistory()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setListener() {
        super.setListener()

        // Calls a function that the page has to define on window; the JavaScript result is
        // ignored.
        mRootView.rightTextView?.setOnClickListener {
            webView?.evaluateJavascript("javascript:window.onRightButtonClick.clickRightBtnCallback()") {
                val unit: () -> Unit = { }
            }
        }

    }

    /**
     * When the sheet closes, the dismiss listener calls onResume directly, which in this class
     * only runs the base implementation.
     */
    private fun showLoginSheet(){
            LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2").apply {
                setOnDismissListener {
                    onResume()
                }
            }.show(supportFragmentManager,"mineFrgment2")
    }
    override fun setView() {
        super.setView()
        val user = CacheUtil.getUserBean()
        // Remote debugging is on only when the FLAG_DEBUGGABLE bit is set in
        // applicationInfo.flags, so it is on for debuggable builds and off for release builds.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        // get cache webview
        webView = WebViewManager.getInstance().getPreloadedWebView(httpUrl)


        // find layout and progress bar
        val webViewContainer = findViewById<FrameLayout>(R.id.webViewContainer)
        val mProgressBar = findViewById<ProgressBar>(R.id.mProgressBar)


        // Setup runs only when the cache returned a view; the user agent must be set before the
        // reload below so the new load sends it.
        webView?.let{
                // setup webview

                it.settings.userAgentString = userAgent

                it.settings.javaScriptEnabled = true

                it.settings.domStorageEnabled = true

                //注入交互接口
                it.addJavascriptInterface(
                    mInJavaScriptLocalObjTaskDetail,
                    "JsBridge"
                )

                // Lets an https page load http sub-resources instead of having them blocked.
                it.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

                // set webview client to shownprogress bar

                it.webViewClient = object : WebViewClient() {

                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)
                        // Moves the progress bar to the top of its parent's drawing order so it
                        // stays visible above the content while loading.
                        mBinding.mProgressBar.bringToFront()
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {

                        super.onPageFinished(view, url)
                        // Nothing sets the bar back to VISIBLE, so after the first finished load
                        // it stays hidden for every later navigation.
                        mBinding.mProgressBar.visibility = View.GONE
                        Log.d("WebViewDebug", "Preloaded WebView finished loading: $url")
                    }
                }
                // The cached view may have loaded before this client was attached; reloading makes
                // the page load again, so onPageStarted and onPageFinished run on the new client.
                it.reload()
            }

            // A View can have only one parent, and addView throws IllegalStateException if the
            // view is still attached elsewhere, for example to a container from an earlier screen.
            if (webView?.parent != null) {
                (webView?.parent as ViewGroup).removeView(webView)
            }
            webView?.let {
                webViewContainer.addView(it)
            }

            // The observer is tied to this activity's lifecycle, so calls arrive only while it is
            // at least started; it already runs on the main thread, so runOnUiThread runs the
            // block right away.
            mInJavaScriptLocalObjTaskDetail.webCallLiveData.observe(this) { data ->
                runOnUiThread{
                    handleWebCall(data,this)

                }
            }

        mBinding.tvFeedback.setOnClickListener {
            showFeedbackWindow()

        }
    }

    /**
     * Dispatches by webCallType; types other than 1, 2, 4 and 5 are ignored, as are type-1 calls
     * with a null or unknown pageName.
     */
    private fun handleWebCall(data: WebCallBean, activity: NewIntegralGoodsWebViewActivity) {
        when(data.webCallType){
            //去XX页面
            1 ->{
                data.pageName?.let { pageName ->
                    when (pageName) {
                        "integral-details" ->{
                            AccountFlowActivity.startActivity(activity)
                        }
                        "integral-feedback" -> {
                            activity.showFeedbackWindow()
                        }
                        "get-integral"->{
                            IntegralTaskActivity.start(activity)

                        }
                        "login" ->{
                            showLoginSheet()
                        }
                        "profile" ->{
                            MineUserInfoActivity.startActivity(activity)
                        }
                        "home"->{
                            // Uses postValue, so observers receive 0 later on the main thread;
                            // this activity stays open.
                            App.eventViewModelInstance.changeMainFragmentData.postValue(0)

                        }
                        "integral-lottery" ->{
                            // The lottery page opens in another web screen only for logged-in
                            // users; otherwise the login sheet is shown.
                            if (MMKVUtil.isLogin()) {

                                Router.openIntegralGoodsWeb(
                                    activity,
                                    "积分大转盘",
                                    POINTS_MALL_GAME_URL
                                )
                            }else{
                                activity.showLoginSheet()
                            }

                        }
                        "invite-home"->{
                            // Raises the refreshUser event and then closes this screen.
                            App.eventViewModelInstance.refreshUser.value = true
                            activity.finish()
                        }
                    }
                }

            }

            2 ->{
                App.eventViewModelInstance.refreshUserIntegralGoodsInfo.value = true
            }

            //显示右侧内容
            4 ->{

                // A null or empty content hides the right-hand button; any other text shows it
                // with that text.
                if (TextUtils.isEmpty(data.content)) {
                    mRootView.rightTextView?.visibility = View.GONE
                }else{
                    mRootView.rightTextView?.visibility = View.VISIBLE
                }

                mRootView.rightTextView?.text = data.content
            }

            //设置标题
            5 ->{
                // Updates the title text, but the title bar was hidden in initData and nothing
                // here makes it visible again.
                mRootView.showTitle( data.title)
            }

        }
    }

    /**
     * Created on first use, which is its registration in setView, so the bridge and the observer
     * share one instance.
     */
    private val mInJavaScriptLocalObjTaskDetail: InJavaScriptLocalObjTaskDetail by lazy {
        InJavaScriptLocalObjTaskDetail()
    }

    private fun showFeedbackWindow(){
        // Logged-out users get a toast and the login sheet instead of the feedback window.
        if (MMKVUtil.isLogin()) {
            val feedWindow =
                DetailFeedbackWindow(
                    this,
                    "个人中心 ",
                    this,
                    this
                )
            feedWindow.showAtLocation(window?.decorView, Gravity.BOTTOM, 0, 0)
        }else{
            showToast(R.string.str_please_login)
            showLoginSheet()
      }
  }


}
