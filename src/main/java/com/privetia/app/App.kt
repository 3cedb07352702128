/*
 * Sets up process-wide state when the application starts, but only in the process named after the
 * package. That work fixes an API version constant, starts MMKV storage with its native libraries
 * loaded through ReLinker, makes sure a device fingerprint is stored, and then runs
 * initAppServices. initAppServices must run after MMKV is ready, because it reads stored URLs that
 * override the server, captcha, help and points-mall addresses. It then configures the video
 * player, Firebase, the download service, the shared EventViewModel, the refresh header, the
 * load-more view and the event bus. The companion object also holds in-memory auto-unlock flags
 * for each movie, and these last only as long as the process.
 */
package com.privetia.app

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.DownloadService
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.FingerprinterFactory
import com.getkeepsafe.relinker.ReLinker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylatro.library.base.BaseApp
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.Constants
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.privetia.app.dkplayer.exo.ExoMediaPlayerFactory
import com.privetia.app.downoadvideo.MyDownloadService
import com.privetia.app.utils.config.CODE_LOGIN_ULR
import com.privetia.app.utils.config.HELP_URL
import com.privetia.app.utils.config.POINTS_MALL_URL
import com.privetia.app.utils.config.SERVER_URL
import com.privetia.app.viewmodel.EventViewModel
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.mmkv.MMKV
import xyz.doikki.videoplayer.player.VideoViewConfig
import xyz.doikki.videoplayer.player.VideoViewManager

class App : BaseApp() {

    companion object {
        lateinit var eventViewModelInstance: EventViewModel
        lateinit var firebaseAnalytics: FirebaseAnalytics
        lateinit var crashlytics: FirebaseCrashlytics

        var isOpen: Boolean = false
        private var defaultText: String = ""
        private var secondaryText: String = ""
        /**
         * Keyed by movie id and kept only in memory, so every flag is gone after clearAutoUnlock
         * or a process restart.
         */
        private val autoUnlockMap: MutableMap<String, Boolean> = mutableMapOf()

        @JvmStatic
        private fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
            // Colours the header from the app's background colour and white before building the
            // Material-style header.
            layout.setPrimaryColorsId(R.color.bg_color, android.R.color.white)
            return MaterialHeader(context)
        }

        private fun loadLibrary(app: App, s: String) {
            // Passed to MMKV as its library loader, so MMKV's native libraries are loaded through
            // ReLinker.
            ReLinker.loadLibrary(app, s)
        }

        fun clearAutoUnlock() {
            autoUnlockMap.clear()
        }

        fun isAutoUnlock(movieId: String): Boolean {
            // Logs the whole map as JSON on every call.
            LogUtil.d("autoPlay", autoUnlockMap.toJson())
            // A movie with no entry counts as not auto-unlocked; the !! is reached only after
            // containsKey has confirmed the key, and the map holds non-null Booleans.
            return if (autoUnlockMap.containsKey(movieId)) {
                autoUnlockMap[movieId]!!
            } else {
                false
            }
        }

        /**
         * True once any flag, true or false, has been saved for the movie; isAutoUnlock treats a
         * missing key and false the same way.
         */
        fun isInitUnlockKey(movieId: String): Boolean {
            return autoUnlockMap.containsKey(movieId)
        }

        fun saveAutoUnlock(movieId: String, isAuto: Boolean) {
            // Overwrites any earlier flag for the same movie.
            autoUnlockMap[movieId] = isAuto
        }
    }


    @OptIn(UnstableApi::class)
    private fun initAppServices() {
        // Each stored address, when present, replaces the default; a missing key leaves the
        // default as it is. These reads rely on MMKV, which onCreate starts before this method is
        // called.
        val url = MMKVUtil.getString("url")
        url?.let {
            SERVER_URL = url
        }

        val capthaUrl = MMKVUtil.getString("captcha_url")
        capthaUrl?.let {
            CODE_LOGIN_ULR = capthaUrl
        }

        val helpUrl = MMKVUtil.getString("help_url")
        helpUrl?.let {
            HELP_URL = helpUrl
        }
        val PointsMallUrl = MMKVUtil.getString("points_mall_url")
        PointsMallUrl?.let {
            POINTS_MALL_URL = PointsMallUrl
        }

        initVideoConfig()
        FirebaseAnalytics.getInstance(this)
        FirebaseCrashlytics.getInstance()

        //视屏缓存service启动
        try {
            // If the plain start throws IllegalStateException, the download service is started as
            // a foreground service instead.
            DownloadService.start(this, MyDownloadService::class.java)
        } catch (e: IllegalStateException) {
            DownloadService.startForeground(
                this,
                MyDownloadService::class.java
            )
        }

        // Fills the lateinit shared EventViewModel from the app-scoped provider; reading
        // eventViewModelInstance before this line runs throws.
        eventViewModelInstance = getAppViewModelProvider().get(EventViewModel::class.java)

        // Every SmartRefreshLayout created after this point gets the header built by
        // createRefreshHeader.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout: RefreshLayout ->
            createRefreshHeader(
                context,
                layout
            )
        }
        // Default load-more footer for BaseQuickAdapter lists that use the load-more module, such
        // as CollectAdapter.
        LoadMoreModuleConfig.defLoadMoreView = CustomLoadMoreView()




        // Lets event bus observers receive events even while their lifecycle owner is not active.
        LiveEventBus.config()
            .lifecycleObserverAlwaysActive(true)

    }

    private fun initVideoConfig() {
        // Video views play through the Exo-based factory, and playback on a mobile network is
        // turned off in this config.
        val playerFactory: ExoMediaPlayerFactory = ExoMediaPlayerFactory.create()
        val config: VideoViewConfig = VideoViewConfig.newBuilder()
            .setPlayerFactory(playerFactory)
            .setPlayOnMobileNetwork(false)
            .build()
        VideoViewManager.setConfig(config)
    }

    /**
     * Gives the load-more module its layout and the four views it switches between: loading,
     * complete, end and failed.
     */
    class CustomLoadMoreView : BaseLoadMoreView() {
        override fun getRootView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.view_quick_load_more, parent, false)
        }

        override fun getLoadingView(holder: BaseViewHolder): View {
            return holder.getView(R.id.load_more_loading_view)
        }

        override fun getLoadComplete(holder: BaseViewHolder): View {
            return holder.getView(R.id.load_more_load_complete_view)
        }

        override fun getLoadEndView(holder: BaseViewHolder): View {
            return holder.getView(R.id.load_more_load_end_view)
        }

        override fun getLoadFailView(holder: BaseViewHolder): View {
            return holder.getView(R.id.load_more_load_fail_view)
        }
    }

    override fun onTerminate() {
        super.onTerminate()
    }

    /**
     * Finds this process's name by matching its pid in the running process list, and returns null
     * when no entry matches.
     */
    fun getCurProcessName(): String? {
        val pid = android.os.Process.myPid()
        val mActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName
            }
        }
        return null
    }

    @OptIn(UnstableApi::class)
    override fun onCreate() {
        super.onCreate()
        // Only the process named after the package runs the setup below; any other process of the
        // app skips MMKV and all the services.
        if ("com.privetia.app" == getCurProcessName()) {
            Constants.APIVersionCode = 3096
            // MMKV keeps its files in an mmkv folder under the app's files directory.
            MMKV.initialize(
                this.filesDir.absolutePath + "/mmkv"
            ) { libName ->
                loadLibrary(
                    this@App,
                    libName
                )
            }
            // With no stored fingerprint, initAppServices runs inside the fingerprint callback
            // after the new value has been saved; otherwise it runs at once. Either way it runs
            // once per onCreate.
            if (TextUtils.isEmpty(MMKVUtil.getFingerPrint())) {
                FingerprinterFactory.create(this).getFingerprint(
                    Fingerprinter.Version.V_5
                ) { fingerprint ->
                    MMKVUtil.setFingerPrint(fingerprint)
                    initAppServices()
                }
            } else {
                initAppServices()
            }
        }
    }
}
