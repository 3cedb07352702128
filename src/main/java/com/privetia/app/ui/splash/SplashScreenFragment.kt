/*
 * Runs the startup screen: it plays a bundled logo video and, a second later, overlays a stored
 * splash advert. Each onResume starts checkUrl, which fetches a URL set for the selected route,
 * writes it into shared config globals and MMKV, then asks for server time. The first server-time
 * result triggers requestAppData, which fills AppConfigModel from cache or network. Recommend data
 * starts a skip countdown that ends by sliding the layout left. onPause cancels both coroutines
 * and stops the video, and any failure reveals the serverly route-switch entry.
 */
package com.privetia.app.ui.splash

import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.BaseApp
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.Constants
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.databinding.SplashScreenLayoutBinding
import com.privetia.app.model.HomeRecomdBean
import com.privetia.app.model.UrlBean
import com.privetia.app.network.Api
import com.privetia.app.network.NetworkApi
import com.privetia.app.network.api
import com.privetia.app.router.Router
import com.privetia.app.ui.router.RouterSwitchActivity
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.UIUtil
import com.privetia.app.utils.config.CHATROOM_WS
import com.privetia.app.utils.config.CODE_LOGIN_ULR
import com.privetia.app.utils.config.CONFIG_URL
import com.privetia.app.utils.config.HELP_URL
import com.privetia.app.utils.config.IS_TESTING
import com.privetia.app.utils.config.POINTS_MALL_URL
import com.privetia.app.utils.config.SERVER_URL
import com.privetia.app.utils.config.SHORT_URL
import com.privetia.app.utils.config.isTesting
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.HomeViewModel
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
import kotlinx.coroutines.withContext

/**
 * 闪屏页
 */
class SplashScreenFragment : BaseFragment<UserViewModel, SplashScreenLayoutBinding>() {

    /**
     * Both are fetched from ViewModelProvider(this) in onCreate, so they are scoped to this
     * fragment and must not be read before onCreate runs.
     */
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var userViewModel:UserViewModel
    //initialViewModel 延时初始化，第一次访问的时候调用
    private val initialViewModel: InitialViewModel by viewModels()
    /**
     * Holds the last getUrl result; a null result sends checkUrl to errorProcess.
     */
    var urlResult: UrlBean? = null
    private var checkUrlJob: Job? = null
    private var skipAdJob: Job? = null
    var currentDomain: String? = null
    /**
     * True between onResume and onPause; the countdown stops, and requestAppData will not start
     * it, while this is false.
     */
    private var resumed = false
    /**
     * Flipped after the first server-time result, so requestAppData runs once per fragment
     * instance even though every resume requests server time again.
     */
    private var firstServerTime = true

    private var logoVideoView: VideoView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        // Screen size is saved to MMKV before any view is built, and the width also goes into
        // BaseApp.screenWidth.
        var w = UIUtil.getScreenWidth(requireContext())
        var h = UIUtil.getScreenHeight(requireContext())
        MMKVUtil.putInt(Constants.KEY_SCREENWIDTH, w)
        MMKVUtil.putInt(Constants.KEY_SCREENHEIGHT, h)
        BaseApp.screenWidth = w
        CacheUtil.setRouterData()
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = SplashScreenLayoutBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun setView() {
        super.setView()
    }

    override fun setListener() {
        super.setListener()
        mBinding.skipad.setOnClickListener {
            onSkipAdClicked(it)
        }
        mBinding.serverly.setOnClickListener {
            RouterSwitchActivity.startActivity(requireContext(), 0)
        }
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        //设置透明状态
        ImmersionBar.with(this).transparentStatusBar().init()
        playLogoVideo()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Hiding the label lets a restarted countdown show it again, since setSkipAd only sets it
        // visible when it is INVISIBLE.
        mBinding.skipad.visibility = View.INVISIBLE
        if (resumed) {
            // Each resume re-runs the whole URL check, so the route list is read again after
            // returning from the route-switch screen.
            checkUrl()
        }
        if (logoVideoView == null || !logoVideoView!!.isPlaying) {
            playLogoVideo()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 播放videoview 的logo动画
     */
    private fun playLogoVideo() {
        logoVideoView = mBinding.logoview
        val uri = "android.resource://" + requireActivity().packageName + "/" + R.raw.logo_anim
        logoVideoView!!.setVideoURI(Uri.parse(uri))
        logoVideoView!!.start()
        // Posted on the video view, so the advert is shown on the main thread 1000 ms after
        // playback starts; each call schedules it again.
        logoVideoView?.postDelayed({
            showSplashAd()
        },1000)
    }

    private fun showSplashAd() {
        val imgUrl = MMKVUtil.getString(Constants.KEY_SPLASHIMG)
        if (!TextUtils.isEmpty(imgUrl)) {
            mBinding.ad.visibility = View.VISIBLE
            mBinding.logoview.visibility = View.VISIBLE
            GlideUtil.loadAdvertOval(requireContext(), mBinding.ad, imgUrl, 0, false)
            mBinding.ad.setOnClickListener {
                // A stored splash URL wins; otherwise the first about link is opened, only when
                // config init succeeded and that list is non-empty.
                var url = MMKVUtil.getString(Constants.KEY_SPLASHURL)
                if (url!=null && url.isNotEmpty()) {
                    Router.openBrowser(requireContext(), url)
                } else {
                    if (AppConfigModel.isAppConfigInitSuccess()) {
                        if(AppConfigModel.appConfig.about.isEmpty()){
                            return@setOnClickListener
                        }
                        url = AppConfigModel.appConfig.about[0].link
                        Router.openBrowser(requireContext(), url)
                    }
                }

            }
        }
    }

    override fun lazyLoadData() {

    }

    override fun createObserver() {
        super.createObserver()
        initialViewModel.serverTimeResult.observe(this, Observer {
            if (firstServerTime) {
                requestAppData()
                firstServerTime = !firstServerTime
            }
        })
        userViewModel.tokenResult.observe(this, Observer {
        })
        homeViewModel.mRecommendData.observe(this, Observer {
            if (it != null) {
                // Any non-null payload is cast to Array<HomeRecomdBean>, stored, and starts the
                // skip countdown.
                AppConfigModel.recommendData = it as Array<HomeRecomdBean>
                setSkipAd()
            }
        })
    }

    private lateinit var selectRoute: Pair<String, String>
    private fun checkUrl() {

        selectRoute = CacheUtil.getRouteList()
        LogUtil.d("selectRoute", selectRoute.toString())
        // Kept so onPause can cancel it; cancellation surfaces as CancellationException, which the
        // catch rethrows instead of treating as an error.
        checkUrlJob = lifecycleScope.launch {
            try {
                currentDomain = MMKVUtil.getString("domain")
                CONFIG_URL = selectRoute.second
                IS_TESTING = isTesting(CONFIG_URL)

                // Example: CONFIG_URL "x/y/config" gives dfRoute "x/y/", the directory of the
                // config file, sent with the full URL to getUrl.
                val dfRoute = (CONFIG_URL.substringBeforeLast("/") + "/")
                urlResult = userViewModel.getUrl(dfRoute,CONFIG_URL)
                // A null result goes to the run block, which shows the route-switch entry without
                // a toast.
                urlResult?.let {
                    try {
                        lifecycleScope.launch(Dispatchers.Main) {
                            mBinding.serverly.visibility = View.GONE
                        }
                        // Empty fields keep the previous globals; a non-empty mainUrl also
                        // rebuilds the shared api client against it.
                        if (it.mainUrl.isNotEmpty()) {
                            SERVER_URL = it.mainUrl
                            api = NetworkApi.getApi(Api::class.java, SERVER_URL)
                            MMKVUtil.putString("url", it.mainUrl)
                        }
                        if (it.shortUrl.isNotEmpty()) {
                            // A trailing slash is enforced: "abc" becomes "abc/", while "abc/" is
                            // kept.
                            SHORT_URL = if (it.shortUrl.endsWith("/")) it.shortUrl else it.shortUrl + "/"
                            MMKVUtil.putString("short_url", SHORT_URL)
                        }
                        // Unlike the other fields, the captcha URL is always overwritten, becoming
                        // "" when the response has none.
                        CODE_LOGIN_ULR = if (TextUtils.isEmpty(it.captchaUrlBlack)) "" else it.captchaUrlBlack!!
                        MMKVUtil.putString("captcha_url", it.captchaUrlBlack ?: "")
                        if (it.helpUrl.isNotEmpty()) {
                            HELP_URL = it.helpUrl
                            MMKVUtil.putString("help_url", it.helpUrl)
                        }
                        if (it.pointsMallUrl.isNotEmpty()) {
                            POINTS_MALL_URL = it.pointsMallUrl
                            MMKVUtil.putString("points_mall_url", it.pointsMallUrl)
                        }
                        if (!TextUtils.isEmpty(it.chatroomUrl)) {
                            CHATROOM_WS = it.chatroomUrl
                        }
                        Log.e("xxxx","CHATROOM_WS = $CHATROOM_WS")
                        // The time base is reset before server time is requested; a server-time
                        // failure shows the route-switch entry.
                        saveLocalTimeBase()
                        initialViewModel.requestServerTime {
                            errorProcess(null)
                        }
                    } catch (e: Exception) {
                        errorProcess(null)
                    }
                } ?: run {
                    errorProcess(null)
                }
                AppConfigModel.initThemeColors()
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Log.d("domainException", e.stackTraceToString())
                // An unknown host only resets the time base; no toast or route entry appears.
                if (e is UnknownHostException) {
                    saveLocalTimeBase()
                } else {
                    // Other exceptions map by type to a fixed toast text, then the route-switch
                    // entry is shown.
                    val error = when (e) {
                        is NullPointerException -> "空指针异常"
                        is IllegalArgumentException -> "非法参数异常"
                        is IllegalStateException -> "非法状态异常"
                        is SocketTimeoutException -> "套接字超时异常"
                        is SSLHandshakeException -> "SSL握手异常"
                        is ProtocolException -> "协议异常"
                        else -> "异常错误"
                    }
                    errorProcess(error)
                }
            }
        }
    }
    /**
     * Posts to Main so it can be called from the coroutine and from view-model callbacks; a null
     * msg only reveals the entry.
     */
    private fun errorProcess(msg:String?){
        lifecycleScope.launch(Dispatchers.Main) {
            msg?.let { showToast(it) }
            mBinding.serverly.visibility = View.VISIBLE
        }
    }

    private fun saveLocalTimeBase() {
        //刷新解锁时间基准点
        val timeBase = SystemClock.elapsedRealtime().toInt()
        MMKVUtil.putInt(Constants.KEY_LOCALTIMEBASE, timeBase)
        //重置服务器时间
        MMKVUtil.putInt(Constants.KEY_SERVERTIME, 0)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // Cancelling stops a running URL check or countdown from touching the UI after the screen
        // leaves the foreground; onResume starts a fresh URL check.
        checkUrlJob?.cancel()
        skipAdJob?.cancel()
        //停止播放logo动画
        logoVideoView?.stopPlayback()
    }

    //当跳过广告点击
    private fun onSkipAdClicked(view: View) {
    }

    /**
     * 跳过广广计时
     */

    private fun setSkipAd() {
        // Example: the label shows 3, 2 and 1 for a second each; at 0 it is hidden and the loop
        // exits after about three seconds.
        skipAdJob = lifecycleScope.launch {
            for (second in 3 downTo 0) {
                if (mBinding.skipad.visibility == View.INVISIBLE) {
                    mBinding.skipad.visibility = View.VISIBLE
                }
                if (second == 0) {
                    mBinding.skipad.visibility = View.INVISIBLE
                    break
                }
                withContext(Dispatchers.Main) {
                    mBinding.skipad.text = "$second"
                }
                delay(1000)
                if (!resumed) {
                    return@launch
                }
            }
            // Slides splashLy left by a quarter of its width over 1000 ms; a 1080 px layout ends
            // at -270.
            ObjectAnimator.ofFloat(
                mBinding.splashLy,
                "translationX",
                0f,
                -(mBinding.splashLy.width / 4).toFloat()
            ).apply {
                duration = 1000
            }.start()
        }
    }

    /**
     * Not cancellable, so OK is the only way out; it finishes the host activity unless that is
     * already finishing.
     */
    private fun showErrorDialog() {
        val dialog = AlertDialog.Builder(requireContext())
            .setIcon(R.drawable.ic_logo)
            .setPositiveButton(
                "确定"
            ) { dialog, which ->
                dialog?.dismiss()
                if (requireActivity().isFinishing) {
                    return@setPositiveButton
                }
                requireActivity().finish()
            }
            .setMessage("服务器开小差了，请稍后再试")
            .setCancelable(false)
            .create()

        dialog.show()
    }

    fun showRouteSwitchDialog() {
        // The custom view is set on the window after show, replacing the default dialog content;
        // btnB opens RouterSwitchActivity with 0.
        val dialog = androidx.appcompat.app.AlertDialog.Builder(requireContext(), R.style.dialog).create()
        val view = View.inflate(requireContext(), R.layout.route_switch_dialog, null)
        view.findViewById<TextView>(R.id.btnA).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.btnB).setOnClickListener {
            openRouterSwitch()
            dialog.dismiss()
        }
        dialog.show()
        dialog.window?.setContentView(view)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // Removes the dim behind the dialog by changing the dialog window.
        dialog.window?.setDimAmount(0f)
    }

    fun openRouterSwitch(){
        RouterSwitchActivity.startActivity(requireContext(),0)
    }

    fun requestAppData(){
        val login = MMKVUtil.isLogin()
        if (login) {
            //用户已经登陆： 请求更新token， 请求用户数据
            userViewModel.requestToekn {}
            initialViewModel.requestUserInfoData()
        }
        val appRes = CacheUtil.getAppConfigCache()
        val advertRes = CacheUtil.getAdvertCache()
        val recommendRes = CacheUtil.getHomeRecommdCache()
        // A missing app config or advert cache triggers network requests for config, adverts and
        // recommend data; a recommend failure shows a toast and the blocking error dialog.
        if (appRes?.data == null ||  advertRes == null){
            initialViewModel.requestAppConfig()
            initialViewModel.requestAdvertConfig()
            homeViewModel.requestRecommend(false, {
                showToast(it.errorMsg)
                showErrorDialog()
            })
        } else {
            AppConfigModel.appConfig = appRes.data
            AppConfigModel.advertData = advertRes.data
            // With cached config, a non-empty recommend cache starts the countdown only while
            // resumed; an empty cached list does neither, and no cache triggers a request.
            if (recommendRes != null) {
                if (recommendRes.data.size > 0) {
                    AppConfigModel.recommendData = recommendRes.data
                    if (resumed) {
                        setSkipAd()
                    }
                }
            } else {
                homeViewModel.requestRecommend(false, {
                    showToast(it.errorMsg)
                    showErrorDialog()
                })
            }
        }
        // Requested on every path; notices only when IS_TESTING, set from the config URL in
        // checkUrl, is true.
        initialViewModel.requestTipListData()
        initialViewModel.requestSearchRankingData()
        if (IS_TESTING) {
            homeViewModel.requestNotice()
        }
    }

}
