/*
 * Shows a full-screen popup that searches for DLNA cast devices, lists them and lets the user pick
 * one to cast the current video or episode list to. Each constructor starts a search and a
 * one-second timer, builds the view, hooks the device registry, click and ad listeners, and
 * registers for four cast events on the bus. Devices arriving from the registry are kept in
 * devices and, at the same index, in CastManager's list, and the adapter reads devices directly.
 * Cast events from the bus move the title and the selected row through loading, connected and
 * playing states, and the playing state closes the popup.
 */
package com.privetia.app.ui.player

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.cast.dlna.dmc.DLNACastManager
import com.android.cast.dlna.dmc.OnDeviceRegistryListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import com.sylatro.library.util.image.GlideUtil
import com.sylatro.library.util.showToast
import com.luck.picture.lib.thread.PictureThreadUtils
import com.privetia.app.adapter.ProjectionScreenDeviceAdapter
import com.privetia.app.common.CastManager
import com.privetia.app.databinding.ViewProjectionScreenPopBinding
import com.privetia.app.model.screendevice.CastBean
import com.privetia.app.model.screendevice.ScreenDeviceBean
import com.privetia.app.router.Router
import com.privetia.app.videolist.ToastUtils
import com.privetia.app.viewmodel.AppConfigModel
import org.fourthline.cling.model.meta.Device
import java.util.Timer
import java.util.TimerTask

class ProjectionScreenPopupWindow : PopupWindow {

    companion object {
        /**
         * 请求扫码相关常量
         */
        const val REQUEST_CODE_SCAN = 1001
    }

    /**
     * 绑定布局
     */
    private lateinit var binding: ViewProjectionScreenPopBinding

    /**
     * 定时器 判断是否扫描完成
     */
    private lateinit var searchTimer: Timer

    /**
     * Seconds counted by the search timer since the search began; reset to 0 when the search ends
     * or is restarted.
     */
    private var startTime: Long = 0

    /**
     * 动画对象
     */
    private lateinit var animation: RotateAnimation

    /**
     * 是否正在搜索
     */
    private var searching: Boolean = false

    /**
     * 设备列表
     */
    val devices = ArrayList<ScreenDeviceBean>()

    /**
     * 列表适配器
     */
    private val adapter: ProjectionScreenDeviceAdapter by lazy(ProjectionScreenPopupWindowMAdapterClosure2(this))

    /**
     * 搜索设备的超时时间 单位：秒
     */
    val SEARCHTDURATION = 60

    /**
     * 当前选择的设备
     */
    private var selectedPosition: Int = 0

    /**
     * 设备搜索状态监听
     */
    private lateinit var deviceRegistryListener: OnDeviceRegistryListener

    /**
     * 搜索时间计数
     */
    fun getStartTime(): Long {
        return startTime
    }

    /**
     * Lets callers reset or preset the tick count; the timer stops the search once the count
     * passes SEARCHTDURATION.
     */
    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    /**
     * 回调接口
     */
    interface OnSelectListener {
        /**
         * 选中设备
         */
        fun onSelect(name: String)

        /**
         * 选择窗口关闭
         */
        fun onDismiss()
    }

    /**
     * 接口实例
     */
    private lateinit var listener: OnSelectListener

    /**
     * Context上下文
     */
    private var context: Activity? = null

    /**
     * 当前影片信息
     */
    private var cast: CastBean? = null

    /**
     * 影片列表信息（电视剧）
     */
    private var castList: List<CastBean>? = null

    /**
     * 当前剧集
     */
    private var currentEpisode = 0

    /**
     * 构造
     */
    constructor(context: Activity, cast: CastBean, onSelectListener: OnSelectListener) : super(context) {
        // Order matters: initView must run before setListener, which touches binding and adapter;
        // startSearch can come first because its timer reads binding only after the first
        // one-second delay.
        this.context = context
        this.cast = cast
        this.listener = onSelectListener
        startSearch()
        initView()
        setListener()
        registerRxBus()
    }

    /**
     * 电视剧 构造
     */
    constructor(
        context: Activity,
        castList: List<CastBean>,
        onSelectListener: OnSelectListener,
        currentEpisode: Int
    ) : super(context) {
        // Same start-up order as the single-video constructor; only castList and currentEpisode
        // are set, and cast stays null.
        this.context = context
        this.castList = castList
        this.listener = onSelectListener
        this.currentEpisode = currentEpisode
        startSearch()
        initView()
        setListener()
        registerRxBus()
    }

    /**
     * 开始计时
     */
    private fun startTimer() {
        // A new Timer on each call; the task fires after 1 s and then every 1 s, and hops to the
        // UI thread because it touches views and the devices list.
        searchTimer = Timer()
        searchTimer.schedule(object : TimerTask() {
            override fun run() {
                context!!.runOnUiThread {
                    // With SEARCHTDURATION at 60, the 61st tick makes startTime 61, which is
                    // greater than 60, so a search stops about 61 seconds after it began.
                    startTime++
                    if (startTime > SEARCHTDURATION) {
                        binding.startsearch.clearAnimation()
                        animation.cancel()
                        startTime = 0
                        searchTimer.cancel()
                        // Only an empty result replaces the placeholder text; devices already
                        // found stay listed.
                        if (devices.size == 0) {
                            binding.tvNodata.text = "未找到设备"
                        }
                        searching = false
                    }
                }
            }
        }, 1000, 1000)
    }

    private fun unregisterRxBus() {
        // Mirrors registerRxBus for the same four event types.
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_ON_CONNECT, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_ON_DISCONNECT, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_ON_LOADING, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_ON_PLAY_STARTED, this)
    }

    /**
     * 初始化旋转动画
     */
    private fun initAnimation() {
        // One full turn about the view's own centre (pivot 0.5, 0.5) every 1000 ms, repeated
        // without end at constant speed until the timer clears it.
        animation = RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.fillAfter = true
        animation.repeatCount = Animation.INFINITE
        animation.duration = 1000
        val interpolator = LinearInterpolator()
        animation.interpolator = interpolator
    }

    /**
     * 开始搜索
     */
    private fun startSearch() {
        // devices and CastManager's list are cleared together so their indexes keep matching,
        // which onItemClick relies on.
        devices.clear()
        CastManager.clearList()
        DLNACastManager.search()
        // Without an Activity the timer could not post to the UI thread, so no timer starts and
        // searching stays false.
        if (context != null) {
            startTimer()
            searching = true
        }
    }

    /**
     * 浮层窗口初始化
     */
    private fun initView() {
        // Inflated with the Activity's inflater and no parent, to serve as the popup's own
        // content.
        binding = ViewProjectionScreenPopBinding.inflate(LayoutInflater.from(context))
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        initAnimation()

        contentView = binding.root
        // Full-screen and focusable so the popup takes key events; with clipping off it may extend
        // beyond the screen bounds.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = false
        isClippingEnabled = false
        setBackgroundDrawable(ColorDrawable(0x1A000000))
        // The back key closes the popup too: it lets go of the bus and the device search then.
        setOnDismissListener {
            unregisterRxBus()
            DLNACastManager.unregisterListener(deviceRegistryListener)
        }

        // When a cast is already playing, the playing controls are shown instead of the spinner;
        // the search timer still runs either way.
        if (CastManager.isPlaying())
            context?.runOnUiThread { showCastingView() }
        else
            binding.startsearch.startAnimation(animation)
    }

    /**
     * 转为在播控制
     */
    private fun showCastingView() {
        binding.helpText.visibility = View.GONE
        binding.pushingImageBg.visibility = View.VISIBLE
        binding.castOffBtn.visibility = View.VISIBLE
    }

    /**
     * 正在加载
     */
    private fun showLoading() {
        binding.tvTitle.text = "加载中"
        // selectedPosition may point past the list after a new search has cleared it, so the row
        // is only updated when it still exists.
        if (devices.size > selectedPosition) {
            devices[selectedPosition].state = "加载中"
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 显示连接成功
     */
    private fun showConnected() {
        binding.tvTitle.text = "已连接"
        // Same bounds check as showLoading.
        if (devices.size > selectedPosition) {
            devices[selectedPosition].state = "已连接"
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 显示选中设备
     */
    private fun showSelectDevice() {
        binding.tvTitle.text = "选择投屏设备"
    }

    /**
     * 显示正在投屏
     */
    private fun showCastingAndDismiss() {
        // Reached from the play-started event: the title names the device held by CastManager,
        // then the listener is told of the dismissal and the popup closes.
        binding.tvTitle.text = "正在" + CastManager.getCurrentDeviceName() + "上投屏"
        binding.helpText.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        binding.pushingImageBg.visibility = View.VISIBLE
        binding.castOffBtn.visibility = View.VISIBLE
        listener.onDismiss()
        dismiss()
        unregisterRxBus()
        DLNACastManager.unregisterListener(deviceRegistryListener)
    }

    private fun registerRxBus() {
        // Registers this popup for four cast events; onRxEvent maps them onto CastManager states.
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_ON_CONNECT, this)
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_ON_DISCONNECT, this)
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_ON_LOADING, this)
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_ON_PLAY_STARTED, this)
    }

    /**
     * 设置监听事件处理
     */
    private fun setListener() {
        deviceRegistryListener = object : OnDeviceRegistryListener {
            override fun onDeviceAdded(device: Device<*, *, *>) {
                Log.d("CAST LOG", "Device Added: " + device.details.friendlyName)
                // The DLNA device is wrapped in a LelinkServiceInfo holding only its friendly name
                // and serial number, so the adapter can show it as a row.
                val info = LelinkServiceInfo()
                info.name = device.details.friendlyName
                info.uid = device.details.serialNumber
                val deviceBean = ScreenDeviceBean(info)
                devices.add(deviceBean)
                // Added to CastManager right after devices, keeping both lists at the same index
                // for onItemClick.
                CastManager.addDevice(device)

                if (devices.size == 0) {
                    if (devices.size != 0) return
                    context ?: return
                    context?.runOnUiThread { showSearching() }
                    return
                }
                // View updates are posted to the Activity's UI thread; with no Activity nothing is
                // shown.
                context ?: return
                context?.runOnUiThread { showDeviceListed() }
            }

            override fun onDeviceRemoved(device: Device<*, *, *>) {
                //设备关闭
                PictureThreadUtils.runOnUiThread { logDeviceRemoved(device) }
            }

            private fun logDeviceRemoved(device: Device<*, *, *>) {
                Log.d("CAST LOG", "Device Removed: " + device.details.friendlyName)
            }

            private fun showSearching() {
                binding.tvNodata.visibility = View.VISIBLE
                binding.tvTitle.text = "正在搜索投屏设备..."
                adapter.notifyDataSetChanged()
            }

            private fun showDeviceListed() {
                binding.tvTitle.text = "选择投屏设备"
                binding.recyclerView.visibility = View.VISIBLE
                binding.tvNodata.visibility = View.GONE
                // When a cast is already playing, the first row whose name equals CastManager's
                // current device name is marked connected and the title changes, for example when
                // the popup is reopened during playback.
                if (CastManager.isPlaying() && devices.size > 0) {
                    try {
                        for (i in 0 until devices.size) {
                            if (CastManager.getCurrentDeviceName().equals(devices[i].name)) {
                                binding.tvTitle.text = "正在投屏"
                                devices[i].state = "已连接"
                                break
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
        // From here on, devices found by the DLNA search reach onDeviceAdded.
        DLNACastManager.registerDeviceListener(deviceRegistryListener)
        binding.castOffBtn.setOnClickListener { onCastOffClick(it) }
        adapter.setOnItemClickListener { adapter, itemView, position ->
            onItemClick(adapter, itemView, position)
        }
        binding.ivClose.setOnClickListener { onCloseClick(it) }
        binding.startsearch.setOnClickListener { onSearchClick(it) }

        // 投屏广告
        if (AppConfigModel.isAdvertInitSuccess()) {
            val advertProjectionRes = AppConfigModel.advertData.projection_up
            // The ad is shown only when the ad config has loaded and carries a non-empty image;
            // otherwise adsImg keeps its layout visibility.
            if (advertProjectionRes != null && advertProjectionRes.data != null && advertProjectionRes.data.image.isNotEmpty()) {
                GlideUtil.loadAdvertOval(context, binding.adsImg, advertProjectionRes.data.image, 8)
                binding.adsImg.visibility = View.VISIBLE
            }
        }
        binding.adsImg.setOnClickListener { onAdsClick(it) }
    }

    /**
     * 投屏结束
     */
    private fun onCastOffClick(it: View?) {
        // Sends CAST_DISCONNECT on the bus before closing, then drops both the bus and the device
        // registry subscriptions.
        RxBus.getInstance().send(RxEvent.MainEvent.CAST_DISCONNECT, null)
        listener.onDismiss()
        dismiss()
        unregisterRxBus()
        DLNACastManager.unregisterListener(deviceRegistryListener)
    }

    /**
     * 选择投屏设备
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Stored before the bounds check; later loading and connected events use it to find the
        // row to update.
        selectedPosition = position
        // SDK连接
        if (devices.size > position) {
            // Any ongoing Lelink browse is stopped before connecting to the chosen device.
            LelinkSourceSDK.getInstance().stopBrowse()
            LelinkSourceSDK.getInstance().connect(devices[position].device)
            val device = devices[position].name
            listener.onSelect(device)
            showToast("正在为您投屏中...")
            CastManager.setCurrentDeviceName(devices[position].name)
            // Indexes CastManager's list with the adapter position, which matches only because
            // onDeviceAdded and every clear keep that list in step with devices.
            CastManager.setCurrentDevice(CastManager.getDevices()[position])
            // The row shows this state until a loading or connected event from the bus replaces
            // it.
            devices[position].state = "连接中"
            this.adapter.notifyDataSetChanged()
            // Replies to this request come back as the CAST_ON_* events handled in onRxEvent.
            RxBus.getInstance().send(RxEvent.MainEvent.CAST_CONNECT, null)
        }
    }

    /**
     * 关闭选择窗口
     */
    private fun onCloseClick(it: View?) {
        listener.onDismiss()
        dismiss()
        unregisterRxBus()
        DLNACastManager.unregisterListener(deviceRegistryListener)
    }

    /**
     * 设备搜索
     */
    private fun onSearchClick(it: View) {
        // A second tap during a search only shows a toast; the searching flag is cleared by the
        // timer when the search expires.
        if (!searching) {
            // SDK重新搜索
            devices.clear()
            CastManager.clearList()
            this.adapter.notifyDataSetChanged()
            binding.tvNodata.text = "设备搜索中...."
            binding.tvNodata.visibility = View.VISIBLE
            // The counter restarts at 0 so the new search gets the full SEARCHTDURATION.
            startTime = 0
            startTimer()
            binding.startsearch.startAnimation(animation)
            searching = true
            // SDK搜索
            devices.clear()
            CastManager.clearList()
            DLNACastManager.search()
        } else {
            ToastUtils.show(context, "搜索进行中，请稍等...")
        }
    }

    /**
     * 打开投屏广告
     */
    private fun onAdsClick(it: View) {
        if (AppConfigModel.isAdvertInitSuccess()) {
            val advertProjectionRes = AppConfigModel.advertData.projection_up
            Router.openBrowser(context, advertProjectionRes.data.url)
        }
    }

    /**
     * 处理投屏事件
     */
    fun onCastEvent(event: Int) {
        // Each state change is posted to the UI thread; values other than these four are ignored.
        when (event) {
            CastManager.CONNECTED -> context?.runOnUiThread { showConnected() }
            CastManager.DISCONNECTED -> context?.runOnUiThread { showSelectDevice() }
            CastManager.LOADING -> context?.runOnUiThread { showLoading() }
            CastManager.PLAY_STARTED -> context?.runOnUiThread { showCastingAndDismiss() }
        }
    }

    fun onRxEvent(rxEvent: RxEvent, eventInfo: EventInfo?) {
        onCastEvent(
            when (rxEvent.type) {
                RxEvent.MainEvent.CAST_ON_CONNECT -> CastManager.CONNECTED
                RxEvent.MainEvent.CAST_ON_DISCONNECT -> CastManager.DISCONNECTED
                RxEvent.MainEvent.CAST_ON_LOADING -> CastManager.LOADING
                RxEvent.MainEvent.CAST_ON_PLAY_STARTED -> CastManager.PLAY_STARTED
                else -> return
            }
        )
    }

}

/**
 * Factory for the lazy adapter: it builds the adapter over the popup's own devices list, so rows
 * follow that list whenever notifyDataSetChanged is called.
 */
class ProjectionScreenPopupWindowMAdapterClosure2(private val popupWindow: ProjectionScreenPopupWindow) :
    () -> ProjectionScreenDeviceAdapter {
    override fun invoke(): ProjectionScreenDeviceAdapter {
        return ProjectionScreenDeviceAdapter(popupWindow.devices)
    }
}
