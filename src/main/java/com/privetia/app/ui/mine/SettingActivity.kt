/*
 * Runs the settings screen. On setup it reads the stored child-mode, picture-in-picture,
 * no-history and login flags and shows each switch image or the logout row to match. Each click
 * listener flips one flag and redraws its image. Child mode and logout also post a value on the
 * app-wide event view model. Clearing the cache shows a loading dialog, clears caches at once and
 * queues a delayed message. The handler for that message dismisses the dialog, shows a toast and
 * zeroes the size label, so showLoading() has to run before that message arrives. Download cleanup
 * runs at the same time on an IO coroutine.
 */
package com.privetia.app.ui.mine

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Process
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.DeviceUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.ActivitySettingNewBinding
import com.privetia.app.downoadvideo.DownloadUtil
import com.privetia.app.ui.vodownload.Download
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.CleanDataUtils
import com.privetia.app.videolist.ToastUtils
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.HomeViewModel
import com.privetia.app.viewmodel.InitialViewModel
import com.tencent.rtmp.downloader.TXVodDownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingActivity : BaseVMActivity<BaseViewModel, ActivitySettingNewBinding>() {
    companion object {
        /**
         * A null context is accepted: the intent is still built, but the safe call means nothing
         * is started.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, SettingActivity::class.java)
            context?.startActivity(intent)
        }
    }

    private lateinit var initialViewModel: InitialViewModel
    private var childMode: Boolean? = null
    /**
     * Only showLoading() assigns this, and each call replaces it with a new dialog, which is the
     * one hideLoadDialog() later dismisses.
     */
    private lateinit var loadingDialog: AlertDialog
    private lateinit var homeViewModel: HomeViewModel

    override fun createObserver() {
        super.createObserver()
    }

    override fun getRootLayout(): View {
        // This assigns mBinding as well as returning the root, so every later read of mBinding in
        // this class sees this inflated layout.
        mBinding = ActivitySettingNewBinding.inflate(layoutInflater)
        return mBinding.root
    }

    fun hideLoadDialog() {
        // Reading the lateinit dialog here fails outside the try when showLoading() never ran
        if (loadingDialog != null) {
            // An exception from dismiss is swallowed and ends the method early.
            try {
                loadingDialog.dismiss()
            } catch (e: java.lang.Exception) {
                return
            }
            if (!this.isFinishing) {
            }
        }
    }

    override fun initData() {
        super.initData()
        mRootView.showTitle(resources.getString(R.string.str_setting))
        initialViewModel = ViewModelProvider(this).get(InitialViewModel::class.java)
        // The size is computed once when the screen opens. After a clear, clearHandler overwrites
        // it with a fixed "0 KB" rather than measuring it again.
        mBinding.tvCacheSize.text = CleanDataUtils.getOnlineCacheSize(this)
        mBinding.tvCurrentVersion.text = "V ${DeviceUtil.getVersionName(this)}"
        homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]

        // Load child mode state
        childMode = MMKVUtil.getBoolean("ischild") ?: false
        // The switch image is read from storage again, where a missing value counts as off, so it
        // matches childMode.
        refreshChildModeSwitch()

        // Load PIP state
        refreshPipSwitch()

        // The no-history switch has no refresh helper, so its image is set directly here and again
        // in its click listener.
        if (MMKVUtil.getNoHistory()) {
            mBinding.switchHistoryoff.setImageResource(R.drawable.icon_switch_on_new);
        } else {
            mBinding.switchHistoryoff.setImageResource(R.drawable.icon_switch_off);
        }
    }

    @SuppressLint("MissingInflatedId", "InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shared title bar is hidden and the status bar made transparent. The layout's own
        // backBtn, wired in setListener, closes the screen.
        mRootView.hideTitleBar()
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
    }

    override fun setListener() {
        super.setListener()
        mBinding.backBtn.setOnClickListener { finish() }
        mBinding.clClear.setOnClickListener {
            // The dialog stays up for the fixed 1000 ms delay below, however long the clearing
            // work actually takes.
            showLoading()
            CleanDataUtils.clearOnlineCache(this)

            // A WebView is built only to call clearCache(true). That cache is per application, so
            // this clears resources and disk files for every WebView in the app.
            val webView = WebView(this)
            webView.clearCache(true)

            // The success toast and "0 KB" label come from this timer, not from the work
            // finishing, so they can appear while the IO coroutine below is still running.
            clearHandler.sendEmptyMessageDelayed(0, 1000)

            // Runs off the main thread and is tied to the activity lifecycle, so it is cancelled
            // if the activity is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                val downloadTracker = DownloadUtil.getDownloadTracker(this@SettingActivity)
                downloadTracker.clearAllCache()
                val downloadMediaInfoList = TXVodDownloadManager.getInstance().downloadMediaInfoList
                // Nulls are dropped and finished downloads skipped, so only unfinished ones are
                // stopped. For example, three entries with one null and one finished leave one to
                // stop.
                val toList = downloadMediaInfoList.filterNotNull()
                    .filter { !it.isDownloadFinished }
                toList.forEach {
                    Download.stopDownload(it)
                }
            }
        }
        mBinding.selectClickArea.setOnClickListener {
            val current = MMKVUtil.getBoolean("ischild")
            // A missing stored value counts as false, so it is written as true; otherwise the
            // stored value is flipped.
            MMKVUtil.putBoolean("ischild", if (current == null) true else !current)
            // true asks Home to reload its tabs and config with the new header, in either mode.
            App.eventViewModelInstance.isChildrenMode.value = true
            // The image is read back from storage, so it shows the value just written.
            refreshChildModeSwitch()
        }

        mBinding.selectPipArea.setOnClickListener {
            // This flag lives in CacheUtil, not in MMKVUtil like the other switches, and is simply
            // inverted in memory.
            CacheUtil.PIP = !CacheUtil.PIP
            refreshPipSwitch()
        }

        mBinding.selectHistoryArea.setOnClickListener {
            // Each branch writes the opposite of the current flag, updates the switch image and
            // shows a matching toast.
            if (MMKVUtil.getNoHistory()) {
                MMKVUtil.setNoHistory(false);
                ToastUtils.show(this, "无痕模式已关闭")
                mBinding.switchHistoryoff.setImageResource(R.drawable.icon_switch_off)
            } else {
                MMKVUtil.setNoHistory(true);
                mBinding.switchHistoryoff.setImageResource(R.drawable.icon_switch_on_new)
                ToastUtils.show(this, "设置成功，您的浏览不会被记录")
            }
        }

        mBinding.logoutLy.setOnClickListener {
            // Clears the stored login flag, both tokens and the profile fields by writing empty
            // strings, then the in-memory user id. The row is hidden, and posting false on
            // loginChange tells observers the user is logged out.
            MMKVUtil.setIsLogin(false)
            MMKVUtil.setToken("")
            MMKVUtil.setRefreshToken("")
            MMKVUtil.setUserId("")
            MMKVUtil.setAvatar("")
            MMKVUtil.setNickname("")
            MMKVUtil.setUid("")
            AppConfigModel.currentUserId = ""
            showToast("您已退出登录！")
            mBinding.logoutLy.visibility = View.GONE
            App.eventViewModelInstance.loginChange.value = false
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setView() {
        // The logout row is visible only while MMKVUtil reports a login.
        if (MMKVUtil.isLogin()) {
            mBinding.logoutLy.visibility = View.VISIBLE
        } else {
            mBinding.logoutLy.visibility = View.GONE
        }
    }

    @SuppressLint("MissingInflatedId")
    fun showLoading() {
        loadingDialog = AlertDialog.Builder(this, R.style.dialog).create()
        val view = View.inflate(this@SettingActivity, R.layout.small_loading_view, null)
        (view.findViewById<View>(R.id.loading_txt) as TextView).text = "清除中..."
        // If the activity is finishing, the dialog is created but never shown.
        if (!this.isFinishing) {
            loadingDialog.dismiss()
            loadingDialog.show()

            // After show(), the dialog's default content is replaced by the inflated loading view.
            loadingDialog.window?.setContentView(view)
            loadingDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
    }

    /**
     * Builds a confirm dialog: btnA only closes it, and btnB relaunches the app.
     */
    fun showRestartApp() {
        val dialog = AlertDialog.Builder(this@SettingActivity, R.style.dialog).create()
        val view =
            View.inflate(this@SettingActivity, R.layout.dialog_confirm, null)
        val btnA = view.findViewById<TextView>(R.id.btnA)
        val btnB = view.findViewById<TextView>(R.id.btnB)
        val txtContent = view.findViewById<TextView>(R.id.txtContent)

        txtContent.text = "已设置成功，立即重启App以生效？"
        btnA.setOnClickListener { dialog.dismiss() }
        btnB.setOnClickListener {
            // Starts this package's launcher intent and then kills the current process, so the app
            // comes back up in a fresh process.
            val mStartActivity = baseContext.packageManager
                .getLaunchIntentForPackage(baseContext.packageName)
            mStartActivity?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(mStartActivity)
            Process.killProcess(Process.myPid())
        }

        dialog.show()
        dialog.window?.setContentView(view)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }


    private fun refreshChildModeSwitch() {
        // A missing stored value counts as off.
        val isChild = MMKVUtil.getBoolean("ischild") ?: false
        if (isChild) {
            mBinding.switchonoff.setImageResource(R.drawable.icon_switch_on_new);
        } else {
            mBinding.switchonoff.setImageResource(R.drawable.icon_switch_off);
        }
    }

    private fun refreshPipSwitch() {
        if (CacheUtil.PIP) {
            mBinding.pipswitch.setImageResource(R.drawable.icon_switch_on_new);
        } else {
            mBinding.pipswitch.setImageResource(R.drawable.icon_switch_off);
        }
    }

    /**
     * Created during activity construction, so it uses the UI thread's looper and runs there. Any
     * message, whatever its what, ends the clear flow.
     */
    private val clearHandler: Handler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            hideLoadDialog()
            showToast("清除成功")
            mBinding.tvCacheSize.text = "0 KB"
        }
    }
}
