/*
 * Runs the app's launch screen: it plays a logo video, resolves the server addresses from the
 * selected route, and preloads the data the main screen needs before moving on to it. onCreate and
 * onResume call checkServerUrl, which fetches a UrlBean, copies its addresses into global config
 * and MMKV, and then requests the server time. The serverTimeResult observer calls requestAppData
 * once per needsInit cycle, and recommendation data (network or cache) starts the skip countdown
 * that ends in goToMain. Job handles, the resumed flag and needsInit tie these steps to the
 * lifecycle. Failures go through handleException and errorProcess, which fall back to cached data
 * or show an error dialog.
 */
package com.privetia.app.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.VideoView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.BaseApp
import com.sylatro.library.util.Constants
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.sylatro.library.util.showToast
import com.privetia.app.databinding.ActivitySplash2Binding
import com.privetia.app.model.UrlBean
import com.privetia.app.network.Api
import com.privetia.app.network.NetworkApi
import com.privetia.app.network.api
import com.privetia.app.router.Router
import com.privetia.app.ui.router.RouterSwitchActivity
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.config.CHATROOM_WS
import com.privetia.app.utils.config.CONFIG_URL
import com.privetia.app.utils.config.IS_TESTING
import com.privetia.app.utils.config.SERVER_URL
import com.privetia.app.utils.config.isTesting
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.InitialViewModel
import com.privetia.app.viewmodel.UserViewModel
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity2 : com.sylatro.library.base.activity.BaseVMActivity<com.privetia.app.viewmodel.UserViewModel, ActivitySplash2Binding>() {


    /**
     * Assigned only in showRouteSwitchDialog, so every use is guarded by isInitialized. The dialog
     * built by showErrorDialog is a local and is never stored here.
     */
    private lateinit var alertDialog: AlertDialog
    private lateinit var userViewModel: UserViewModel

    private lateinit var homeViewModel: com.privetia.app.viewmodel.HomeViewModel

    /**
     * Set false whenever an observed result arrives, and set true again on the cached-config
     * fallback in requestAppData. goToMain passes it on to MainActivity2.
     */
    private var loading = true

    private var startTime: Long = 0

    var urlResult: UrlBean? = null

    var currentDomain: String? = null

    /**
     * Filled from CacheUtil.getRouteList on each checkServerUrl call; only its second element, the
     * config URL, is read.
     */
    internal lateinit var selectRoute: Pair<String, String>

    /**
     * Both job handles are kept so a restart can cancel the previous run and onPause can stop
     * network checks and the countdown.
     */
    private var urlCheckJob: Job? = null

    private var skipAdJob: Job? = null

    /**
     * True only between onResume and onPause. The countdown stops once it sees false, and
     * loadRecommendData starts the countdown from cache only while it is true.
     */
    private var resumed = false

    private var logoVideoView: VideoView? = null

    /**
     * Main-thread handler. onDestroy clears everything queued on it, and goToMain drops messages
     * with what 0.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun getRootLayout(): View {
        mBinding = ActivitySplash2Binding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        ImmersionBar.with(this)
            .transparentStatusBar()
            .init()
        playLogoVideo()
    }

    @SuppressLint("ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        homeViewModel = ViewModelProvider(this).get(
            com.privetia.app.viewmodel.HomeViewModel::class.java
        )
        userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        super.onCreate(savedInstanceState)

        // Screen size is stored in MMKV and BaseApp so later screens can read it without
        // measuring.
        startTime = System.currentTimeMillis()
        val w = com.privetia.app.utils.UIUtil.getScreenWidth(this)
        val h = com.privetia.app.utils.UIUtil.getScreenHeight(this)
        MMKVUtil.putInt(Constants.KEY_SCREENWIDTH, w)
        MMKVUtil.putInt(Constants.KEY_SCREENHEIGHT, h)
        BaseApp.screenWidth = w
        MMKVUtil.putBoolean("ischild", true)
        CacheUtil.setRouterData()


        checkServerUrl()


    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every callback and message on this handler; runnables posted
        // through a view's postDelayed are not on it.
        handler.removeCallbacksAndMessages(null)
    }


    override fun onPause() {
        super.onPause()
        // Cancelling the jobs raises CancellationException inside checkServerUrl, which is
        // rethrown there so it is not reported as a server error.
        resumed = false
        urlCheckJob?.cancel()
        skipAdJob?.cancel()
        logoVideoView?.stopPlayback()
        if (::alertDialog.isInitialized) {
            this.alertDialog.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        if (::alertDialog.isInitialized) {
            this.alertDialog.dismiss()
        }
        resumed = true
        // Re-arms the one-shot guard so the next server time result triggers requestAppData again.
        needsInit = true
        // Kept hidden until startSkipCountdown makes it visible.
        mBinding.skipad.visibility = View.INVISIBLE
        // resumed was set just above, so the URL check runs on every resume and cancels any job
        // still running.
        if (resumed) {
            checkServerUrl()
        }
        // Avoids restarting the logo video, and queuing another ad display, while it is still
        // playing.
        if (logoVideoView?.isPlaying == true) {
            return
        }
        playLogoVideo()
    }

    override fun setListener() {
        super.setListener()
        mBinding.skipad.setOnClickListener { onSkipAdClick(it) }
        mBinding.serverly.setOnClickListener { onServerlyClick(it) }
    }

    /**
     * Countdown length in seconds. It defaults to 3 and is replaced by config.start_countdown when
     * app config arrives, and it is read when a countdown starts.
     */
    var skipTimeValue = 3
    override fun createObserver() {
        super.createObserver()
        initialViewModel.run {
            serverTimeResult.observe(this@SplashActivity2, Observer {
                loading = false
                // needsInit flips from true to false here, so further emissions before the next
                // onResume do not repeat the data requests.
                if (needsInit) {
                    requestAppData()
                    needsInit = !needsInit
                }
            })

            appConfigData.observe(this@SplashActivity2) { config ->
                loading = false
                skipTimeValue = config.start_countdown
            }
        }
        userViewModel.run {
            tokenResult.observe(this@SplashActivity2, Observer { bundle ->
                loading = false
                // Each token is saved only when present; a missing one leaves the stored value
                // unchanged.
                bundle.access_token?.let { MMKVUtil.setToken(it) }
                bundle.refresh_token?.let { MMKVUtil.setRefreshToken(it) }
            })
        }

        homeViewModel.run {
            mRecommendData.observe(this@SplashActivity2, Observer {
                // Network recommendation data starts the countdown regardless of resumed; null
                // emissions are ignored.
                if (it != null) {
                    AppConfigModel.recommendData = it


                    startSkipCountdown()
                }
            })
        }
    }

    /**
     * Uses the cached home recommendations when the cache has at least one item, otherwise
     * requests them. A request failure shows a toast and the blocking error dialog.
     */
    private fun loadRecommendData() {
        val recomdCache = CacheUtil.getHomeRecommdCache()
        if (recomdCache != null && recomdCache.data.isNotEmpty()) {
            AppConfigModel.recommendData = recomdCache.data
            if (resumed) {
                startSkipCountdown()
            }
        } else {
            Log.d("recomend", "splash getRecomm")
            homeViewModel.requestRecommend(false, { e ->
                showToast(e.errorMsg)
                showErrorDialog()
            })
        }
    }

    /**
     * Runs on the main thread. It starts the server time request and loads recommendations only
     * when no observer is attached to the matching LiveData, then decides whether to continue.
     * Example: exS is "URL result is null" but AppConfigModel was already initialised, so the
     * countdown still starts and the app proceeds on the earlier config; otherwise exS is shown
     * through showErrorServerDialog.
     */
    internal fun errorProcess(exS: String) {
        try {
            lifecycleScope.launch(Dispatchers.Main) {
                Log.d("domainfails", exS)

                var errorMessage =
                    this@SplashActivity2.applicationContext.getString(com.privetia.app.R.string.unknown_error)
                errorMessage = exS

                if (!initialViewModel.serverTimeResult.hasObservers()) {
                    initialViewModel.requestServerTime(IgnoreAppExceptionFirst)
                }

                if (!homeViewModel.mRecommendData.hasObservers()) {
                    val recomdCache = CacheUtil.getHomeRecommdCache()
                    if (recomdCache != null && recomdCache.data!!.isNotEmpty()) {
                        AppConfigModel.recommendData = recomdCache?.data!!
                    } else {
                        homeViewModel.requestRecommend(false, { e ->
                            showToast(e.errorMsg)
                            showErrorDialog()
                        })
                    }
                }

                if (AppConfigModel.isAppConfigInitSuccess()) {
                    startSkipCountdown()
                } else {
                    this@SplashActivity2.showErrorServerDialog(errorMessage)
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Turns the exception type into a fixed label. For example, a SocketTimeoutException becomes
     * "Socket Timeout Exception", which errorProcess shows if app config is not ready.
     * UnknownHostException and cancellation are caught earlier in checkServerUrl and never get
     * here.
     */
    private fun handleException(e: Exception) {
        val errorMessage = when (e) {
            is NullPointerException -> "Null Pointer Exception"
            is IllegalArgumentException -> "Illegal Argument Exception"
            is IllegalStateException -> "Illegal State Exception"
            is SocketTimeoutException -> "Socket Timeout Exception"
            is SSLHandshakeException -> "SSL Handshake Exception"
            is ProtocolException -> "Protocol Exception"
            else -> "An error occurred"
        }
        // 处理错误信息，例如显示给用户或记录到日志
        errorProcess(errorMessage)
    }

    /**
     * Derives the base path by cutting the config URL at its last slash and keeping that slash. A
     * config URL ending in "/cfg/url.json" gives the path up to and including "/cfg/", and both
     * values go to userViewModel.getUrl.
     */
    private fun checkServerUrl() {
        CacheUtil.setRouterData()
        selectRoute = CacheUtil.getRouteList()
        LogUtil.d("selectRoute", selectRoute.toString())
        urlCheckJob?.cancel()
        urlCheckJob = lifecycleScope.launch {
            try {
                // 执行网络请求并处理结果


                runOnUiThread {
                    if (::alertDialog.isInitialized) {
                        this@SplashActivity2.alertDialog.dismiss()
                    }
                }
                // selectRoute is a non-null Pair, so this branch runs only when its second element
                // is null.
                val routerUrl = selectRoute?.second ?: run {
                    errorProcess("CONFIG_URL is null")
                    return@launch
                }

                CONFIG_URL = routerUrl

                // IS_TESTING is derived from the route's config URL before any request uses it.
                IS_TESTING = isTesting(CONFIG_URL)


                val path = com.privetia.app.utils.config.CONFIG_URL.substringBeforeLast("/") + "/"
                urlResult = userViewModel.getUrl(path, CONFIG_URL) ?: run {
                    errorProcess("URL result is null")
                    return@launch
                }


                // The URL refresh check runs as a separate coroutine and is not awaited, so the
                // steps below do not wait for it.
                lifecycleScope.launch(Dispatchers.Main) {
                    CacheUtil.checkUrlRefresh(this@SplashActivity2)
                }
                CheckUrlServerStatus(this@SplashActivity2).updateServerStatus()


                // Each address replaces the global and stored value only when non-empty, so an
                // empty field keeps the previous one. A new main URL also rebuilds the shared api
                // client against it.
                if (urlResult!!.mainUrl.isNotEmpty()) {
                    com.privetia.app.utils.config.SERVER_URL = urlResult!!.mainUrl
                    api = NetworkApi.getApi(Api::class.java, SERVER_URL)
                    MMKVUtil.putString("url", urlResult!!.mainUrl)
                }

                if (urlResult!!.shortUrl.isNotEmpty()) {
                    // trimEnd removes every trailing slash, not only one.
                    com.privetia.app.utils.config.SHORT_URL = urlResult!!.shortUrl.trimEnd('/')
                    MMKVUtil.putString("short_url", com.privetia.app.utils.config.SHORT_URL)
                }


                // Unlike the other fields, the captcha URL is always overwritten, with an empty
                // string when the response has none.
                com.privetia.app.utils.config.CODE_LOGIN_ULR =
                    urlResult!!.captchaUrlBlack ?: ""


                run {
                    MMKVUtil.putString(
                        "captcha_url",
                        com.privetia.app.utils.config.CODE_LOGIN_ULR
                    )
                }

                if (urlResult!!.helpUrl.isNotEmpty()) {
                    com.privetia.app.utils.config.HELP_URL = urlResult!!.helpUrl
                    MMKVUtil.putString(
                        "help_url",
                        com.privetia.app.utils.config.HELP_URL
                    )
                }

                if (urlResult!!.pointsMallUrl.isNotEmpty()) {
                    com.privetia.app.utils.config.POINTS_MALL_URL =
                        urlResult!!.pointsMallUrl
                    MMKVUtil.putString(
                        "points_mall_url",
                        com.privetia.app.utils.config.POINTS_MALL_URL
                    )
                }


                if (urlResult!!.chatroomUrl.isNotEmpty()) {
                    CHATROOM_WS = urlResult!!.chatroomUrl
                }
                Log.e("xxxx", "CHATROOM_WS = ${com.privetia.app.utils.config.CHATROOM_WS}")
                // The local time base is saved before the server time is requested.
                saveServerTimeBase()
                initialViewModel.requestServerTime { _ ->
                    this@SplashActivity2.errorProcess("get serverTime faile")
                }
            } catch (e: UnknownHostException) {
                // When the host cannot be resolved, the address update is skipped but the server
                // time is still requested, so the cached-data path in requestAppData can run.
                saveServerTimeBase()
                initialViewModel.requestServerTime { _ ->
                    this@SplashActivity2.errorProcess("get serverTime faile")
                }
            } catch (e: CancellationException) {
                // Rethrowing keeps cancellation from onPause or a newer check out of
                // handleException.
                throw e
            } catch (e: Exception) {
                Log.d("domainException", e.stackTraceToString())
                // 处理一般异常，例如显示错误信息
                handleException(e);

            }
        }
    }

    /**
     * Plays the bundled raw video through an android.resource URI and, one second later, shows the
     * splash ad on top.
     */
    private fun playLogoVideo() {
        logoVideoView = mBinding.logoview

        val uri = "android.resource://${packageName}/${com.privetia.app.R.raw.spsplash}"

        logoVideoView?.setVideoURI(Uri.parse(uri))
        logoVideoView?.start()
        logoVideoView?.postDelayed(
            {
                showSplashAd()
            },
            1000
        )
    }

    /**
     * Only shows the ad when an image is cached. A tap opens the cached ad URL, or otherwise the
     * first "about" link when app config has loaded and the list is not empty.
     */
    private fun showSplashAd() {
        val splashImg = MMKVUtil.getString(Constants.KEY_SPLASHIMG)

        if (!TextUtils.isEmpty(splashImg)) {
            mBinding.ad.visibility = View.VISIBLE
            mBinding.logoview.visibility = View.VISIBLE
            GlideUtil.loadAdvertOval(
                applicationContext,
                mBinding.ad, splashImg, 0, false
            )

            mBinding.ad.setOnClickListener {

                val splashUrlCache = MMKVUtil.getString(Constants.KEY_SPLASHURL)
                if (!splashUrlCache.isNullOrEmpty()) {
                    Router.openBrowser(this@SplashActivity2, splashUrlCache)
                } else if (AppConfigModel.isAppConfigInitSuccess()) {
                    if (AppConfigModel.appConfig.about.isNotEmpty()) {
                        Router.openBrowser(
                            this@SplashActivity2,
                            AppConfigModel.appConfig.about[0].link
                        )
                    }
                }
            }
        }
    }

    private val initialViewModel: InitialViewModel by viewModels()


    private var needsInit = true

    /**
     * When logged in, it refreshes the token and user info. Without cached config or adverts, it
     * requests config, adverts and recommendations directly. With both caches, it applies the
     * cached adverts right away and loads recommendations; if the config request fails, it falls
     * back to the cached config and loads recommendations again. Tips, search ranking and notices
     * are requested in every case.
     */
    internal fun requestAppData() {
        if (MMKVUtil.isLogin()) {
            userViewModel.requestToekn(ClearLoginOnError)
            initialViewModel.requestUserInfoData()
        }
        val appConfigCache = CacheUtil.getAppConfigCache()
        val advertCache = CacheUtil.getAdvertCache()

        initialViewModel.requestAdvertConfig(AdvertCacheFallback)
        if (appConfigCache == null || appConfigCache.data == null || advertCache == null) {
            initialViewModel.requestAppConfig(IgnoreAppExceptionSecond)

            initialViewModel.requestAdvertConfig(AdvertCacheFallbackRetry)
            homeViewModel.requestRecommend(isRefresh = false, { e ->
                showErrorDialog()
            })
        } else {
            AppConfigModel.advertData = advertCache.data
            initialViewModel.requestAppConfig({ e: com.sylatro.library.network.AppException ->
                val appConfigCache = CacheUtil.getAppConfigCache()
                if (appConfigCache != null && appConfigCache.data != null) {
                    AppConfigModel.appConfig = appConfigCache.data
                    loading = true
                    loadRecommendData()
                } else {
                    e.printStackTrace()
                    showToast(e.errorMsg)
                    showErrorDialog()
                }
            })
            loadRecommendData()
            initialViewModel.requestAdvertConfig(AdvertCacheFallbackRetry)
        }
        initialViewModel.requestTipListData()
        initialViewModel.requestSearchRankingData()
        homeViewModel.requestNotice()
    }

    /**
     * toInt keeps only the low 32 bits, so after about 24.8 days of device uptime (2^31 ms) the
     * stored base turns negative. The server time is reset to 0 until a new one arrives.
     */
    private fun saveServerTimeBase() {
        val elapsedRealTime = SystemClock.elapsedRealtime()
        MMKVUtil.putInt(Constants.KEY_LOCALTIMEBASE, elapsedRealTime.toInt())
        MMKVUtil.putInt(Constants.KEY_SERVERTIME, 0)
    }

    private fun onSkipAdClick(it: View) {
        goToMain()
    }

    private fun onServerlyClick(it: View) {
        openRouterSwitch()
    }

    /**
     * With skipTimeValue 3 it shows 3, 2 and 1, one second each, then hides the button and opens
     * the main screen. A value of 0 navigates at once. If the activity pauses during a delay, the
     * loop ends without navigating, and onResume restarts the flow.
     */
    private fun startSkipCountdown() {
        skipAdJob?.cancel()
        skipAdJob = lifecycleScope.launch {
            var i = skipTimeValue
            while (true) {
                if (mBinding.skipad.visibility == View.INVISIBLE) {
                    mBinding.skipad.visibility = View.VISIBLE
                }
                if (i == 0) {
                    mBinding.skipad.visibility = View.INVISIBLE
                    goToMain()
                    break
                }
                mBinding.skiptime.text = i.toString()
                delay(1000)
                if (!resumed) {
                    break
                }
                if (i > 0) {
                    i--
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled; its button finishes the activity unless it is already
     * finishing.
     */
    private fun showErrorDialog() {
        val alertDialog = AlertDialog.Builder(
            this@SplashActivity2
        )
            .setIcon(com.privetia.app.R.drawable.ic_logo)
            .setPositiveButton(
                "确定",
                DialogInterface.OnClickListener { dialog, i ->
                    dialog?.dismiss()
                    if (this@SplashActivity2.isFinishing) {
                        return@OnClickListener
                    }
                    this@SplashActivity2.finish()
                })
            .setMessage("服务器开小差了，请稍后再试")
            .setCancelable(false)
            .create()
        alertDialog.show()
    }


    /** Paints the line status red and offers the route dialog. */
    private fun showErrorServerDialog(msg: String) {
        ErrorProcessUi(msg, this).updateErrorState()
    }

    /**
     * Stored in the field so onPause, onResume and checkServerUrl can dismiss it. The content view
     * is set after show(), once the window exists. Clearing FLAG_ALT_FOCUSABLE_IM lets the
     * dialog's views receive keyboard input, and the dim amount of 0 leaves the screen behind
     * undimmed.
     */
    internal fun showRouteSwitchDialog() {
        alertDialog = AlertDialog.Builder(this, com.privetia.app.R.style.dialog).create()
        val view = View.inflate(this, com.privetia.app.R.layout.route_switch_dialog, null)

        val btnA = view.findViewById<TextView>(com.privetia.app.R.id.btnA)
        val btnB = view.findViewById<TextView>(com.privetia.app.R.id.btnB)

        btnA.setOnClickListener { onRouteAClick(it) }
        btnB.setOnClickListener { onRouteBClick(it) }

        alertDialog.show()
        alertDialog.window?.apply {
            setContentView(view)
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            setDimAmount(0f)
        }
    }


    private fun onRouteAClick(it: View) {
        runOnUiThread { dismissRouteDialog() }
    }

    private fun dismissRouteDialog() {
        alertDialog.dismiss()
    }

    /**
     * Opens the route switch screen and then closes this dialog.
     */
    private fun onRouteBClick(it: View) {
        openRouterSwitch()
        runOnUiThread { dismissRouteDialog() }
    }

    /**
     * Finishing here removes the splash screen from the back stack.
     */
    private fun goToMain() {
        handler.removeMessages(0)
        com.privetia.app.ui.MainActivity2.startActivity(this, loading)
        finish()
    }

    internal fun openRouterSwitch() {
        RouterSwitchActivity.startActivity(
            this@SplashActivity2,
            0
        )
    }

}
