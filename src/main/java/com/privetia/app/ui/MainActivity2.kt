/*
 * Runs the app's main screen, which hosts five tab fragments, a DLNA cast controller and an
 * announcement overlay. A MagicIndicator tab bar drives FragmentContainerHelper and showFragment,
 * which hide and show fragments from mFragments by tab index. Cast control works through RxBus
 * events: onRxEvent connects a device, starts, pauses, seeks and stops playback through
 * deviceControl, and polls position once a second while playing. The overlay loads the cached
 * notice list into tab and notice lists, and selecting an entry renders its markdown and can open
 * a linked page through openExtend. onCreate must build mFragments before the tab bar and the
 * first showFragment call, because both index into it.
 */
package com.privetia.app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.android.cast.dlna.dmc.DLNACastManager
import com.android.cast.dlna.dmc.control.DeviceControl
import com.android.cast.dlna.dmc.control.OnDeviceControlListener
import com.android.cast.dlna.dmc.control.ServiceActionCallback
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.toJson
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import com.sylatro.library.util.ActivityManagers
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.adapter.AnnounceNavAdapter
import com.privetia.app.adapter.AnnounceTopAdapter
import com.privetia.app.common.CastManager
import com.privetia.app.common.LeCastManager
import com.privetia.app.common.TaskManager
import com.privetia.app.databinding.ActivityMain2Binding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.model.ExtendVO
import com.privetia.app.model.Notice
import com.privetia.app.model.NoticeData
import com.privetia.app.router.Router
import com.privetia.app.ui.featrues.FeaturesDetailActivity
import com.privetia.app.ui.home.Home2Fragment
import com.privetia.app.ui.integralgoods.IntegralTaskActivity
import com.privetia.app.ui.mine.MineFragment2
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.player.floating.FloatingManager
import com.privetia.app.ui.ranking.RankingParentFragment
import com.privetia.app.ui.share.ShareDetailNewActivity
import com.privetia.app.ui.shortvideo.ShortVideoFragmentTemp
import com.privetia.app.ui.social.SocialDemoFragment
import com.privetia.app.ui.splash.SplashScreenFragment
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.config.POINTS_MALL_GAME_URL
import com.privetia.app.utils.config.POINTS_MALL_URL
import com.privetia.app.utils.update.TxBaseHelper
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.HomeViewModel
import com.privetia.app.viewmodel.UserViewModel
import com.privetia.app.widget.dialog.OfflinePopup

import io.noties.markwon.Markwon

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.toList

import net.center.blurview.ShapeBlurView
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.fourthline.cling.model.meta.Device
import org.fourthline.cling.support.model.PositionInfo
import org.fourthline.cling.support.model.TransportState

/**
 * The base class supplies mBinding, mRootView and the hooks createObserver and initData, and this
 * class fills them in.
 */
class MainActivity2 : BaseVMActivity<BaseViewModel, ActivityMain2Binding>() {
    private val updateHelper = TxBaseHelper()
    /**
     * Cleared whenever a token result arrives; no other assignment appears in this class.
     */
    private var tokenRefreshing = false
    /**
     * Counts back presses inside the two-second window opened by each press; see onBackPressed.
     */
    private var backPressCount = 0

    private lateinit var userViewModel: UserViewModel
    private lateinit var luckyMovieVM: LuckyMovieViewModel
    private lateinit var mHomeViewModel: HomeViewModel

    /**
     * Assigned only by connectCastDevice, so it stays uninitialized until the first CAST_CONNECT
     * event. onRxEvent checks for this before the cast events read it.
     */
    private lateinit var deviceControl: DeviceControl //当前连接设备的动作控制
    private lateinit var magicIndicator: MagicIndicator
    private lateinit var tipFrame: FrameLayout
    /**
     * Holds the social tab's unreadmsg_count view, but only if the app config was ready when the
     * tab bar was built.
     */
    private var unreadMsgCount: TextView? = null


    /**
     * Wires LiveData sources to the UI. It reads userViewModel and luckyMovieVM, so onCreate must
     * assign those before this runs.
     */
    override fun createObserver() {
        App.eventViewModelInstance.showAnnounceDialog.observe(this) {
            if (it) {
                showAnnounceDialog()
            }
        }
        // Each non-null token in the result is saved separately, so a result carrying only an
        // access token leaves the stored refresh token as it was.
        userViewModel.tokenResult.observe(this) {
            tokenRefreshing = false
            it.access_token?.let { token -> MMKVUtil.setToken(token) }
            it.refresh_token?.let { token -> MMKVUtil.setRefreshToken(token) }
        }
        // Picks the tab bar colour. It uses the transparent theme colour while the lucky-movie
        // view is shown. Otherwise it uses black on the short-video tab (3) and the main theme
        // colour on every other tab. currentTab starts at 5, which matches no tab.
        luckyMovieVM.luckyMovieIsShow.observe(this) {
            magicIndicator.setBackgroundColor(
                if (it) {
                    Color.parseColor(
                        AppConfigModel.getThemeColor("KEY_MAINAC_Indicator_Transparnt_BG")
                    )
                } else {
                    if (currentTab == shortVideoTabIndex) {
                        Color.BLACK
                    } else {
                        Color.parseColor(AppConfigModel.getThemeColor("KEY_MAINAC_Indicator_main_BG"))
                    }
                }
            )
        }
        // Index 2 (the social tab) never switches tabs through this event and opens the share
        // screen instead. Any other value, such as 1 from openExtend's "rankings" branch, moves
        // the tab bar and swaps the shown fragment.
        App.eventViewModelInstance.changeMainFragmentData.observe(this) { index ->
            if (index == null || index != 2) {
                mFragmentContainerHelper.handlePageSelected(index)
                showFragment(index)
            } else {
                ShareDetailNewActivity.startActivity(this@MainActivity2)
            }

        }
        App.eventViewModelInstance.showHideTitleBar.observe(this) {
            MainActivity2CreateObserverClosure5(it)
        }
    }

    private fun resetBackPressCount() {
        backPressCount = 0
    }

    /**
     * Stores the binding in mBinding before handing back its root, so later uses such as
     * mBinding.announceContainer refer to this same inflated layout.
     */
    override fun getRootLayout() = ActivityMain2Binding.inflate(layoutInflater).let {
        mBinding = it
        it.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
    }

    private fun showDiscountPopup() {
        FloatingManager.showDiscountFloating()
    }

    /**
     * Called once a second by queryProgressRunnable. It sends the page a "current,duration" string
     * in seconds, e.g. "42,1800". Playback counts as finished only when the duration is positive
     * and the elapsed time equals it. A device reporting duration 0 therefore never completes this
     * way, and polling only stops through stopPlayback or onDestroy. A failure is ignored and the
     * next poll still runs, because the runnable re-posts itself whatever the result.
     */
    private fun queryPlaybackProgress() {  //查询进度
        deviceControl.getPositionInfo(object : ServiceActionCallback<PositionInfo> {
            override fun onSuccess(result: PositionInfo) {
                val progressTime = result.trackDurationSeconds
                val currentTime = result.trackElapsedSeconds
                RxBus.getInstance().send(RxEvent.MainEvent.CAST_UPDATE_PROGRESS_TO_PAGE, EventInfo("$currentTime,$progressTime"))
                if (progressTime > 0 && progressTime == currentTime) {
                    stopProgressQuery()
                    CastManager.setPlaying(false)
                    CastManager.setPaused(false)
                    RxBus.getInstance().send(RxEvent.MainEvent.CAST_PLAY_COMPLETE, null)
                }
            }

            override fun onFailure(msg: String) {
            }
        })
    }

    /**
     * Each press schedules its own reset after 2000 ms. Example: a press at 0 s sets the count to
     * 1 and shows the toast, and a second press at 1.5 s raises it to 2 and finishes. If the
     * second press comes at 2.5 s instead, the reset from the first press has already set the
     * count back to 0, so the toast shows again.
     */
    override fun onBackPressed() {
        if (++backPressCount >= 2) {
            finish()
        } else {
            showToast("再按一次退出")
        }
        Handler().postDelayed({ resetBackPressCount() }, 2000)
    }

    /**
     * Runs once per icon in HOMEICONS (five). Each tab constant gets its fragment at that
     * position. Indexes arrive in ascending order, so add(index, …) behaves like an append, and
     * mFragments[i] is the fragment for tab i. An index with no matching constant adds nothing.
     */
    private fun initFragments() {
        repeat(HOMEICONS.size) {
            when (it) {
                homeTabIndex -> mFragments.add(homeTabIndex, Home2Fragment.newInstance())
                rankingTabIndex -> mFragments.add(rankingTabIndex, RankingParentFragment())
                socialTabIndex -> mFragments.add(socialTabIndex, SocialDemoFragment())
                shortVideoTabIndex -> mFragments.add(shortVideoTabIndex, ShortVideoFragmentTemp())
                mineTabIndex -> mFragments.add(mineTabIndex, MineFragment2.newInstance())
            }
        }
    }

    private fun initMagicIndicator() {
        magicIndicator = findViewById(R.id.magic_indicator1)
        tipFrame = findViewById(R.id.social_post_tag)
        // The frame may not be laid out yet, so width and height can still be 0 here. hideTipFrame
        // sets the pivot again when it runs.
        tipFrame.pivotX = tipFrame.width / 2.toFloat()
        tipFrame.pivotY = tipFrame.height.toFloat()
        magicIndicator.setBackgroundColor(
            Color.parseColor(
                AppConfigModel.getThemeColor(
                    "KEY_MAINAC_Indicator_main_BG"
                )
            )
        )
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the five titles across the full bar width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.scrollPivotX = 0.65f

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return HOMEICONS.size
            }

            // Builds one tab cell from simple_pager_title_layout: icon from HOMEICONS, fixed
            // Chinese title, and for two tabs an extra badge view.
            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                // 自定义布局
                val customLayout: View = LayoutInflater.from(context).inflate(
                    R.layout.simple_pager_title_layout,
                    null
                )
                val iconImageView: ImageView = customLayout.findViewById(R.id.indicator_icon)
                iconImageView.setImageResource(HOMEICONS[index])
                val indicatorTitle: TextView = customLayout.findViewById(R.id.nav_item_title)
                when (index) {
                    0 -> indicatorTitle.text = "首页"
                    rankingTabIndex -> indicatorTitle.text = "发现"
                    // The middle social tab gets an oversized raised icon: 50×55 dp, lifted 10 dp,
                    // with its title pulled up 20 dp. At density 3 that is 150×165 px,
                    // translationY −30 px and topMargin −60 px.
                    2 -> {
                        indicatorTitle.text = "广场"
                        val metrics = resources.displayMetrics
                        val scale = metrics.density
                        val layoutParams = iconImageView.layoutParams
                        layoutParams.width = (50 * scale).toInt()
                        layoutParams.height = (55 * scale).toInt()
                        iconImageView.setPadding(0, 0, 0, 0)
                        iconImageView.layoutParams = layoutParams
                        iconImageView.translationY = scale * -10
                        val titleParams = indicatorTitle.layoutParams
                        val titleMargin = titleParams as ViewGroup.MarginLayoutParams
                        titleMargin.topMargin = (-20 * scale).toInt()
                        indicatorTitle.layoutParams =titleMargin
                    }

                    shortVideoTabIndex -> indicatorTitle.text = "短剧"
                    4 -> indicatorTitle.text = "我的"
                }
                // On the mine tab the unread dot appears only when the config's new_notice count
                // is greater than the count stored under "notice". Example: new_notice 5 and
                // stored 3 shows the dot. Stored 5 or 7 leaves it hidden.
                if (AppConfigModel.isAppConfigInitSuccess() && index == mineTabIndex) {
                    val newNoticeNumber = AppConfigModel.appConfig.new_notice.toInt()
                    val noticeSp = MMKVUtil.getInt("notice")

                    val unreadDot = customLayout.findViewById<View>(R.id.unreadmsg_count)
                    if (noticeSp == null || newNoticeNumber != noticeSp) {
                        if (newNoticeNumber > noticeSp!!) {
                            unreadDot.visibility = View.VISIBLE
                        }
                    }
                }

                if (AppConfigModel.isAppConfigInitSuccess() && index == socialTabIndex) {
                    unreadMsgCount = customLayout.findViewById(R.id.unreadmsg_count)
                }

                commonPagerTitleView.setContentView(customLayout)
                commonPagerTitleView.onPagerTitleChangeListener =
                    MainActivity2InitMagicIndicatorGetTitleViewClosure1x1(iconImageView, this@MainActivity2)

                // Clicking a tab updates the helper first, so the indicator state moves along with
                // the fragment swap.
                commonPagerTitleView.setOnClickListener {
                    mFragmentContainerHelper.handlePageSelected(index)
                    showFragment(index)
                }
                return commonPagerTitleView
            }

            // The line indicator is fully styled (10×6 dp, radius 3 dp, theme colour) but returned
            // with visibility GONE, so it is never drawn.
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator =
                    DecelerateInterpolator(2.0f)
                indicator.setColors(
                    Color.parseColor(
                        AppConfigModel.getThemeColor("KEY_MAINAC_Indicator_color")
                    )
                )
                indicator.visibility = View.GONE
                return indicator
            }
        }


        magicIndicator.navigator = commonNavigator
        // Attaching the indicator lets every later handlePageSelected call on
        // mFragmentContainerHelper move this tab bar.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator)
    }

    /**
     * Order matters: view models first, then trimming saved state, then super.onCreate, then
     * fragments before the tab bar, then selecting home before its first show, then RxBus
     * registration last.
     */
    @RequiresApi(30)
    override fun onCreate(savedInstanceState: Bundle?) {
        userViewModel =
            ViewModelProvider(this).get(UserViewModel::class.java)
        luckyMovieVM = ViewModelProvider(this).get(LuckyMovieViewModel::class.java)
        mHomeViewModel =
            ViewModelProvider(this).get(HomeViewModel::class.java)
        // 移除已保存的 Fragment 状态
        savedInstanceState?.apply {
            // Dropping these keys leaves the fragment manager nothing to restore. After a
            // recreate, only the fresh instances made by initFragments exist, and no stale copies
            // sit in the container beside them.
            remove("android:framents")
            remove("android:support:fragments")
            getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")?.let {
                it.remove("android:support:fragments")
            }
        }
        super.onCreate(savedInstanceState)
        // The "usecache" extra is set by the companion startActivity. When true, a non-blocking
        // OfflinePopup is shown 250 px below centre, with no shadow or blur.
        if (intent.getBooleanExtra("usecache", false)) {
            XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .offsetY(250)
                .isViewMode(true)
                .isCenterHorizontal(true)
                .hasShadowBg(false)
                .hasBlurBg(false)
                .asCustom(
                    OfflinePopup(this)
                )
                .show()
        }
        initFragments()
        initMagicIndicator()
        // Selects home without animation (the false argument), then shows its fragment. Both need
        // mFragments and the navigator built just above.
        mFragmentContainerHelper.handlePageSelected(homeTabIndex, false)
        showFragment(homeTabIndex)
        mHomeViewModel.requestAppConfig(MainActivity2OnCreateClosure)
        // Records this task's id with TaskManager.
        TaskManager.setMainTaskId(this.taskId)
        FloatingManager.initFloating(this)
        // Must stay paired with unregisterRxEvents in onDestroy; both lists cover the same twelve
        // event types.
        registerRxEvents()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the self-reposting progress runnable. Without this it would keep querying the
        // device on the main looper after the activity is gone.
        stopProgressQuery()
        unregisterRxEvents()
    }

    override fun onResume() {
        super.onResume()
        FloatingManager.updatePosition()
    }

    /**
     * Registers this activity for twelve main-event types; onRxEvent handles ten of them and does
     * nothing for the two progress-update types.
     */
    private fun registerRxEvents() {
        RxBus.getInstance().register(RxEvent.MainEvent.SHOW_CAST_FLOATING, this)
        RxBus.getInstance().register(RxEvent.MainEvent.BIND_CAST, this)
        RxBus.getInstance().register(RxEvent.MainEvent.UNBIND_CAST, this)
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_CONNECT, this)
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_DISCONNECT, this)
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_PLAY, this)
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_RESUME, this)
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_STOP, this)
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_SEEK, this)
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_PAUSE, this)
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_UPDATE_PROGRESS_TO_PAGE, this)
        RxBus.getInstance().register(RxEvent.MainEvent.PAGE_UPDATE_PROGRESS_TO_CAST, this)
    }

    private fun unregisterRxEvents() {
        RxBus.getInstance().unregister(RxEvent.MainEvent.SHOW_CAST_FLOATING, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.BIND_CAST, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.UNBIND_CAST, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_CONNECT, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_DISCONNECT, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_PLAY, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_RESUME, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_STOP, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_SEEK, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_PAUSE, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_UPDATE_PROGRESS_TO_PAGE, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.PAGE_UPDATE_PROGRESS_TO_CAST, this)
    }

    /**
     * Routes registered cast events to the device-control helpers. Event types 117 through 124 are
     * dropped until connectCastDevice has assigned deviceControl, because every branch that uses
     * it would otherwise read an uninitialized lateinit. After a disconnect deviceControl keeps
     * its last value, so the check passes from then on.
     */
    fun onRxEvent(event: RxEvent, info: EventInfo?) {
        if (event.type in 117..124 && !::deviceControl.isInitialized) return // no device connected yet
        when (event.type) {
            RxEvent.MainEvent.SHOW_CAST_FLOATING -> {
                // The discount floating window is shown only while casting is active, 500 ms after
                // the event, on the main looper.
                if (CastManager.isPlaying()) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        showDiscountPopup()
                    }, 500)
                }
            }
            RxEvent.MainEvent.BIND_CAST -> { // bind 服务
                // Binds the cast service and initialises LeCastManager only when not already
                // bound, so repeated BIND_CAST events do nothing extra.
                if (!DLNACastManager.isBind()) {
                    DLNACastManager.bindCastService(this)
                    LeCastManager.init(this)
                }
            }
            RxEvent.MainEvent.UNBIND_CAST -> { // unbind 服务
                if (DLNACastManager.isBind()) {
                    DLNACastManager.unbindCastService(this)
                }
            }
            RxEvent.MainEvent.CAST_CONNECT -> connectCastDevice() //设备连接
            RxEvent.MainEvent.CAST_DISCONNECT -> {
                Log.d("DLNA LOG", "onRxEvent:CAST_DISCONNECT ")
                disconnectCast()
            }//设备断开
            RxEvent.MainEvent.CAST_PLAY -> {
                Log.d("DLNA LOG", "onRxEvent:CAST_PLAY ")
                // Stops whatever the device is playing before loading the new URL, so a second
                // CAST_PLAY switches media rather than stacking commands.
                deviceControl.stop()
                startCastPlayback()

            }
            RxEvent.MainEvent.CAST_RESUME -> resumePlayback()  //恢复播放
            RxEvent.MainEvent.CAST_PAUSE -> pausePlayback()   //暂停播放
            RxEvent.MainEvent.CAST_STOP -> stopPlayback()      //停止播放
            RxEvent.MainEvent.CAST_SEEK -> {
                Log.d("DLNA LOG", "onRxEvent: ${info?.content}")
                info?.content?.let {  //拖动播放进度
                    // The event content is a number of seconds in text form, e.g. "90". Text that
                    // is not a whole number makes toLong throw NumberFormatException.
                    val seekTime = it.toString().toLong()
                    seekTo(seekTime)
                }
            }
        }
    }

    /**
     * Resumes the device and clears the paused flag; it does not restart progress polling.
     */
    private fun resumePlayback() { //恢复播放控制
        deviceControl.play()
        CastManager.setPaused(false)
    }

    /**
     * Turns seconds into thousandths before calling the device, e.g. 90 becomes 90000.
     */
    private fun seekTo(position: Long) { //拖动播放进度控制
        deviceControl.seek(position * 1000)
    }

    /**
     * Tells listeners STOP_CAST first, then stops the device, marks casting as not playing and
     * stops polling. The paused flag is left as it was.
     */
    private fun stopPlayback() {  //停止播放控制
        RxBus.getInstance().send(RxEvent.MainEvent.STOP_CAST, null)
        deviceControl.stop()
        CastManager.setPlaying(false)
        stopProgressQuery()
    }

    /**
     * deviceControl is assigned from connectDevice's return value right away. Playback starts only
     * in the onConnected callback, which marks casting as playing, loads the current URL and then
     * sends CAST_ON_CONNECT.
     */
    private fun connectCastDevice() { //连接设备控制
        val device = CastManager.getCurrentDevice()
        deviceControl = DLNACastManager.connectDevice(device, object : OnDeviceControlListener {
            override fun onDisconnected(device: Device<*, *, *>) {
                Log.d("DLNA LOG", "成功断开: " + device.getDetails().getFriendlyName())
            }

            override fun onConnected(device: Device<*, *, *>) {
                Log.d("DLNA LOG", "onConnected")
                CastManager.setPlaying(true)
                startCastPlayback()
                Log.d("DLNA LOG", "成功连接: " + device.getDetails().getFriendlyName())
                RxBus.getInstance().send(RxEvent.MainEvent.CAST_ON_CONNECT, null)
            }

            override fun onAvTransportStateChanged(state: TransportState) {
            }
        })
    }

    /**
     * Stops playback through deviceControl before disconnecting, while the control still targets
     * the device. It then sends CAST_ON_DISCONNECT followed by EXIT_CAST.
     */
    private fun disconnectCast() { //断开投屏连接
        Log.d("DLNA LOG", "castDisConnect")
        stopPlayback()
        Log.d("DLNA LOG", "castDisConnect>>>")
        val device = CastManager.getCurrentDevice()
        DLNACastManager.disconnectDevice(device)
        CastManager.setPlaying(false)
        RxBus.getInstance().send(RxEvent.MainEvent.CAST_ON_DISCONNECT, null)
        RxBus.getInstance().send(RxEvent.MainEvent.EXIT_CAST, null)
    }

    /**
     * Pauses the device and sets the paused flag; polling keeps running while paused.
     */
    private fun pausePlayback() {
        deviceControl.pause()
        CastManager.setPaused(true)
    }

    /**
     * Sends CAST_ON_LOADING, then loads the current URL and title. Play, seek and the start events
     * follow only after the device accepts the URI. On failure nothing is sent after the loading
     * event.
     */
    private fun startCastPlayback() {
        RxBus.getInstance().send(RxEvent.MainEvent.CAST_ON_LOADING, null)
        deviceControl.setAVTransportURI(CastManager.getCurrentUrl(),
            CastManager.getCurrentName(), object : ServiceActionCallback<Unit> {
                override fun onSuccess(result: Unit) {
                    deviceControl.play()
                    Log.d("DLNA LOG", "CastManager.getStartPosition():" + CastManager.getStartPosition())
                    // A pending start position, in seconds, is applied once and then reset to 0.
                    // The next load of a URL therefore starts from the beginning unless a new
                    // position is set.
                    if (CastManager.getStartPosition() > 0) {
                        seekTo(CastManager.getStartPosition().toLong())
                        CastManager.setStartPosition(0)
                    }
                    CastManager.setPaused(false)
                    RxBus.getInstance().send(RxEvent.MainEvent.START_CAST, null)
                    RxBus.getInstance().send(RxEvent.MainEvent.CAST_ON_PLAY_STARTED, null)
                    // Polling starts only once play has been issued, so progress events begin with
                    // the first query one looper turn later.
                    startProgressQuery()
                }

                override fun onFailure(msg: String) {

                }
            })
    }

    /**
     * Posts the runnable at once. Each call begins its own once-a-second chain, and
     * stopProgressQuery removes every pending post of it.
     */
    private fun startProgressQuery() {
        handler.post(queryProgressRunnable)
    }

    private fun stopProgressQuery() {
        handler.removeCallbacks(queryProgressRunnable)
    }

    /**
     * Runs callbacks on the main looper, so device queries and RxBus sends in the progress loop
     * start from the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Re-posts itself 1000 ms after each run, so the device is queried about once a second until
     * removeCallbacks cancels the pending post.
     */
    private val queryProgressRunnable = object : Runnable {
        override fun run() {
            queryPlaybackProgress()
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * Tab indexes match positions in HOMEICONS and mFragments. currentTab starts at 5, outside
     * 0–4, so no tab counts as current until it is assigned.
     */
    internal var currentTab = 5
    private var homeTabIndex = 0
    private val rankingTabIndex = 1
    internal val socialTabIndex = 2
    private val shortVideoTabIndex = 3
    private val mineTabIndex = 4
    /**
     * Holds one fragment per tab, indexed by the tab constants. The list is filled once by
     * initFragments.
     */
    val mFragments = ArrayList<Fragment>()
    val mFragmentContainerHelper = FragmentContainerHelper()

    /**
     * Every added fragment other than the target is hidden in one transaction. The target is then
     * shown if already added, or else a fragment tagged with its class's simple name is shown, or
     * else the target is added to fragment_container. commitAllowingStateLoss lets this commit
     * even after state is saved, for example when an observer fires late. index must lie in 0–4,
     * since mFragments[index] is read before the try block.
     */
    private fun showFragment(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        mFragments.forEachIndexed { i, fragment ->
            if (i != index) {
                if (fragment.isAdded) {
                    transaction.hide(fragment)
                }
            }
        }
        // 显示或添加当前选中的Fragment
        val targetFragment = mFragments[index]
        try {
            if (targetFragment.isAdded) {
                transaction.show(targetFragment)
            } else {
                val existingFragment = supportFragmentManager.findFragmentByTag(
                    targetFragment.javaClass.simpleName
                )
                if (existingFragment != null) {
                    transaction.show(existingFragment)
                } else {
                    transaction.add(R.id.fragment_container, targetFragment)
                }
            }
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes the first SplashScreenFragment found, if any, and commits only then. It uses plain
     * commit, so it must be called before the activity saves its state.
     */
    fun removeFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        val splashScreenFragment = supportFragmentManager.fragments.find {
            it is SplashScreenFragment
        }
        splashScreenFragment?.let {
            transaction.remove(it)
            transaction.commit()
        }
    }

    var isSocialPostSelected = false

    /**
     * Selects the first tab and, in every tab, its first notice. It refills notices from tab 0 and
     * shows that tab's first notice on the main dispatcher. Example: tabs A (3 notices) and B (2)
     * give A selected, A[0] and B[0] selected, and notices holding A's three. An empty or null
     * list changes nothing.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun resetToDefault() {
        lifecycleScope.launch {
            noticeTabs?.let { tabs ->
                if (tabs.isNotEmpty()) {
                    tabs.forEachIndexed { index, tabListAnnonce ->
                        tabListAnnonce.isSelected = index == 0
                        tabListAnnonce.notices.forEachIndexed { index, notices ->
                            notices.isSelected = index == 0
                        }
                    }
                    notices.clear()
                    notices.addAll(tabs[0].notices)
                    if (notices.isNotEmpty()) {
                        val defaultNotice = notices[0]
                        withContext(
                            Dispatchers.Main,
                            MainActivity2ResetToDefaultClosure1x1x2(this@MainActivity2, defaultNotice)
                        )
                    }
                }
            }
        }
    }

    /**
     * Sets the bottom-centre pivot again, then squashes the frame vertically to zero over 300 ms,
     * so it collapses toward its bottom edge. The frame becomes GONE only when the animation ends,
     * and scaleY stays at 0 afterwards.
     */
    internal fun hideTipFrame() {
        tipFrame.pivotX = tipFrame.width / 2.toFloat()
        tipFrame.pivotY = tipFrame.height.toFloat()
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.0f)
        val anim = ObjectAnimator.ofPropertyValuesHolder(
            tipFrame, scaleX, scaleY
        )
        anim.duration = 300
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                tipFrame.visibility = View.GONE
            }
        })
        anim.start()
    }

    /**
     * Cached notice tabs loaded by showAnnounceDialog. selectNotice writes the whole list back to
     * the cache as JSON.
     */
    internal var noticeTabs: List<NoticeData>? = null
    /**
     * Notices of the selected tab, in display order; navAdapter rows are indexed by position in
     * this list.
     */
    internal val notices: MutableList<Notice> = ArrayList()
    /**
     * Tab-row adapter; selectNoticeTab notifies it with tab indexes.
     */
    internal var topAdapter: AnnounceTopAdapter? = null
    internal var navAdapter: AnnounceNavAdapter? = null
    internal var markwon: Markwon? = null
    internal lateinit var topRecycler: RecyclerView
    internal lateinit var navRecycler: RecyclerView
    private lateinit var closeButton: ImageButton
    private lateinit var tvContent: TextView
    private lateinit var tvExtent: TextView
    private lateinit var scrollLy: NestedScrollView

    /**
     * Rebuilds the announcement overlay from scratch each time, so repeated triggers never stack
     * copies. Touches on the container are consumed so the screen below gets none. An empty cached
     * list hides the container and returns before any click listener is set. A null list also
     * hides it but still wires the buttons and runs resetToDefault.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showAnnounceDialog() {
        mBinding.announceContainer.removeAllViews()  //避免重复添加
        val view = layoutInflater.inflate(
            R.layout.fragment_announce_dialog, mBinding.announceContainer, false
        )
        mBinding.announceContainer.addView(view)
        topRecycler = view.findViewById(R.id.rv_top)
        navRecycler = view.findViewById(R.id.rv_nav)
        tvExtent = view.findViewById(R.id.tv_extend)
        tvContent = view.findViewById(R.id.tv_content)
        closeButton = view.findViewById(R.id.btn_close)
        scrollLy = view.findViewById(R.id.nScroll)

        // 拦截容器上的触摸事件
        mBinding.announceContainer.setOnTouchListener { _, _ -> true }
        // Refreshes the blur background whenever the overlay view's focus changes.
        view.setOnFocusChangeListener { _, b ->
            Log.d("TAG_focus", b.toString())
            view.findViewById<ShapeBlurView>(R.id.blurview).refreshView(ShapeBlurView.build(this@MainActivity2))
        }
        noticeTabs = CacheUtil.getNoticeList()
        lifecycleScope.launch {
            noticeTabs?.let { tabList ->
                if (tabList.isEmpty()) {
                    mBinding.announceContainer.visibility = View.GONE
                    return@launch
                }
                mBinding.announceContainer.visibility = View.VISIBLE
                // The tab list is mapped as a flow on the Default dispatcher, collected into a
                // list, and handed to the main-thread closure with this activity.
                val tabs = MainActivity2ShowNoticeDialogInvokeSuspendLambdaInlinedMapClosure1x3x3x1(tabList.asFlow())
                    .flowOn(Dispatchers.Default)
                    .toList()
                withContext(
                    Dispatchers.Main,
                    MainActivity2ShowNoticeDialogClosure1x3x1x1(this@MainActivity2, tabs)
                )
            } ?: run {
                mBinding.announceContainer.visibility = View.GONE
                Log.e("MainActivity2", "tabListAnnonce is null")
            }
            closeButton.setOnDebouncedClickListener(
                MainActivity2ShowNoticeDialogClosure1x3x3(this@MainActivity2, mBinding)
            )
            tvExtent.setOnDebouncedClickListener(
                MainActivity2ShowNoticeDialogClosure1x3x4(this@MainActivity2, mBinding)
            )
            resetToDefault()
        }
    }

    internal var currentExtend: ExtendVO? = null

    /**
     * Renders the notice's markdown and stores its extend for openExtend. The link label shows for
     * every page_type except "none", including a null extend, since null is not equal to "none". A
     * null notice clears the text and hides the label but leaves currentExtend as it was.
     */
    internal fun showNoticeContent(data: Notice?) {
        if (data != null) {
            markwon?.setMarkdown(tvContent, data.content)
            currentExtend = data.extend
            tvExtent.visibility =
                if (data.extend?.page_type != "none") View.VISIBLE else View.GONE
            tvExtent.text = data.extend?.page_name
        } else {
            markwon?.setMarkdown(tvContent, "")
            tvExtent.visibility = View.GONE
        }
    }

    /**
     * Does nothing when the list is empty or the row is already selected. It moves the selection,
     * clears the picked notice's red dot and recomputes the red dot of the tab whose id equals the
     * notice's category_id. It then saves the tabs and redraws only the old and new rows. Example:
     * n0 selected and n1 with a dot, picking 1 gives lastIndex 0, n1 selected and undotted, and
     * the tab dot cleared unless another notice still has one.
     */
    @SuppressLint("NotifyDataSetChanged")
    internal fun selectNotice(tabs: List<NoticeData>, position: Int) {
        scrollLy.scrollTo(0, 0)
        if (tabs.isNotEmpty() && !notices[position].isSelected) {
            val lastIndex = notices.indexOfFirst { it.isSelected }
            notices.forEachIndexed { index, notice ->
                notice.isSelected = index == position
            }
            notices[position].hasRedDot = false
            tabs.find { it.id == notices[position].category_id }?.let { tab ->
                // 分类下任一公告仍有红点时，分类保留红点
                tab.hasRedDot = tab.notices.any { it.hasRedDot }
            }
            CacheUtil.setNoticeList(tabs.toJson())
            showNoticeContent(notices[position])
            navAdapter?.notifyItemChanged(lastIndex)
            navAdapter?.notifyItemChanged(position)
        }
    }

    /**
     * Does nothing when the tab is already selected. Otherwise it selects the tab, refills notices
     * from it and selects its first notice. Example: moving from tab 0 to an empty tab 2 clears
     * the content and hides the link. Only the two tab rows are redrawn, but the whole notice list
     * is, since its contents were replaced.
     */
    @SuppressLint("NotifyDataSetChanged")
    internal fun selectNoticeTab(tabs: List<NoticeData>, position: Int) {
        scrollLy.scrollTo(0, 0)
        val lastIndex = tabs.indexOfFirst { it.isSelected }
        if (lastIndex == position) {
            return
        }
        tabs.forEachIndexed { index, tab ->
            tab.isSelected = index == position
        }
        notices.clear()
        val tab = tabs[position]
        if (tab.notices.isNotEmpty()) {
            notices.addAll(tab.notices)
            tab.notices.forEachIndexed { index, notice ->
                notice.isSelected = index == 0
            }
            showNoticeContent(notices[0])
        } else {
            showNoticeContent(null)
        }
        topAdapter?.notifyItemChanged(lastIndex)
        topAdapter?.notifyItemChanged(position)
        navAdapter?.notifyDataSetChanged()
    }

    /**
     * Handles a notice link by page_type. "internal" picks a screen by page_path, and "external"
     * opens page_path with ACTION_VIEW, which throws if no app can handle it. Any other type is
     * only logged. An unknown internal page_path does nothing.
     */
    internal fun openExtend(ext: ExtendVO) {
        when (ext.page_type) {
            "internal" -> {
                when (ext.page_path) {
                    "video_detail" -> {
                        val map: MutableMap<String, String> = mutableMapOf()
                        map["id"] = ext.parameters.video_id
                        Router.gotoMoviePage(this@MainActivity2, map)
                        return
                    }

                    "points_lottery" -> {
                        // Points pages and daily tasks need a login. A logged-out user gets the
                        // login sheet instead and is not sent on after signing in.
                        if (MMKVUtil.isLogin()) {
                            Router.openIntegralGoodsWeb(
                                mContext = this@MainActivity2,
                                title = "积分商城",
                                url = POINTS_MALL_GAME_URL,//积分商城游戏大厅 POINTS_MALL_GAME_URL
                                isClearHistory = true
                            )
                        } else {
                            showLoginSheet()
                        }
                        return
                    }

                    "points_mall" -> {
                        if (MMKVUtil.isLogin()) {
                            Router.openIntegralGoodsWeb(
                                mContext = this@MainActivity2,
                                title = ext.page_name,
                                url = POINTS_MALL_URL,//积分商城 POINTS_MALL_URL
                                isClearHistory = true
                            )
                        } else {
                            showLoginSheet()
                        }
                        return
                    }

                    "daily_task" -> {
                        if (MMKVUtil.isLogin()) {
                            IntegralTaskActivity.start(this@MainActivity2)
                        } else {
                            showLoginSheet()
                        }
                        return
                    }

                    "invite_home" -> {
                        ShareDetailNewActivity.startActivity(this@MainActivity2)
                        return
                    }

                    //topic_detail  专题页面
                    "topic_detail" -> {
                        // Reads the topic id from currentExtend, the extend of the notice last
                        // shown, not from the ext argument.
                        currentExtend?.parameters?.topic_id?.let {
                            FeaturesDetailActivity.start(this, it)
                        }
                    }

                    "rankings" -> {
                        // 跳转到排行榜
                        ActivityManagers.getInstance().removeElseSelf(MainActivity2::class.java)
                        // Posting 1 goes through the changeMainFragmentData observer in
                        // createObserver, which selects the ranking tab in this activity.
                        App.eventViewModelInstance.changeMainFragmentData.postValue(1)

                        return
                    }
                }
            }

            "external" -> {
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(ext.page_path)
                })
                return
            }

            else -> {
                LogUtil.d("page-path-none -> ${ext.page_path}")
                return
            }
        }
    }

    /**
     * Dismissing the sheet calls this activity's onResume directly, which also runs
     * FloatingManager.updatePosition again.
     */
    private fun showLoginSheet() {
        LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
            .apply {
                setOnDismissListener {
                    this@MainActivity2.onResume()
                }
                show(
                    this@MainActivity2.supportFragmentManager,
                    "mineFrgment2",
                )
            }
    }

    /**
     * Shows a non-cancelable prompt whose only way out is the Retry button. A null reason shows
     * "Licence Failed". Retry checks the network through this activity whatever context was
     * passed. With no network it shows a toast and keeps the dialog open, and otherwise it runs
     * onUpdate and then dismisses.
     */
    fun showPromptDialog(
        context: Context,
        reason: String?,
        onUpdate: () -> Unit,
    ) {  // 专门用来弹出提示框
        val builder = AlertDialog.Builder(context, R.style.dialog)
        val dialog = builder.create()
        val updateView = View.inflate(context, R.layout.route_create_fail_dialog, null)
        val btnB = updateView.findViewById<TextView>(R.id.btnB)
        val txtContent = updateView.findViewById<TextView>(R.id.txtContent)
        val txtReason = reason ?: "Licence Failed"
        txtContent.text = txtReason
        btnB.text = "Retry"
        btnB.setOnClickListener {
            if (!NetworkUtil.isNetworkAvailable(this@MainActivity2)) {
                showToast("当前无网络，请检查网络后再试")
            } else {
                onUpdate.invoke()
                dialog.dismiss()
            }
        }
        dialog.setCancelable(false)
        dialog.show()
        // The custom view is set on the window after show(), replacing the content AlertDialog
        // creates when shown. Clearing FLAG_ALT_FOCUSABLE_IM allows the soft keyboard, and a dim
        // amount of 0 leaves the screen behind undimmed.
        dialog.window?.setContentView(updateView)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        dialog.window?.setDimAmount(0f)
    }

    companion object {

        /**
         * Passes useCache as the "usecache" extra, which onCreate reads to decide whether to show
         * the offline popup. A null context means nothing is started.
         */
        fun startActivity(context: Context?, useCache: Boolean) {
            val intent = Intent(context, MainActivity2::class.java)
            intent.putExtra("usecache", useCache)
            context?.startActivity(intent)
        }
        //首页的图标
        val HOMEICONS: Array<Int> = arrayOf(  //配置数量必须和加载的Fragment界面一样
            R.drawable.ic_home_tab1, R.drawable.ic_home_tab2,
            R.drawable.ic_home_tab3, R.drawable.ic_home_tab4,
            R.drawable.ic_home_tab5
        )
    }

}
