/*
 * Shows a full-screen popup of cached announcements grouped into categories: a top row of
 * categories, a list of the selected category's notices, and the selected notice's Markdown below.
 * At construction the cached list is read, and initView launches a coroutine on the owner's
 * lifecycle scope that marks today's updates with red dots, builds both adapters, wires clicks and
 * selects the first category and notice. Category and notice clicks update isSelected flags on the
 * shared NoticeData objects, refill the notices list in place and call showNotice. Notice clicks
 * also clear red dots and write the whole list back to the cache, and the link below the content
 * is routed by handleExtend.
 */
package com.privetia.app.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylatro.library.ext.appContext
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.ActivityManagers
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.privetia.app.App
import com.privetia.app.adapter.AnnounceNavAdapter
import com.privetia.app.adapter.AnnounceTopAdapter
import com.privetia.app.databinding.FragmentAnnounceDialogBinding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.model.ExtendVO
import com.privetia.app.model.Notice
import com.privetia.app.model.NoticeData
import com.privetia.app.router.Router
import com.privetia.app.ui.integralgoods.IntegralTaskActivity
import com.privetia.app.ui.login.LoginActivity
import com.privetia.app.ui.share.ShareDetailNewActivity
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.config.POINTS_MALL_GAME_URL
import io.noties.markwon.Markwon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.toList
import com.privetia.app.utils.DateUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.CoroutineScope

/**
 * 公告弹窗
 */
class AnnouncementPopup(context: Activity, private val lifecycleOwner: LifecycleOwner) :
    PopupWindow(context) {
    
    /**
     * Inflated once in initView and read with !! afterwards, so nothing may use it before initView
     * runs.
     */
    private var binding: FragmentAnnounceDialogBinding? = null
    private lateinit var tovRv: RecyclerView
    private lateinit var navRv: RecyclerView
    private lateinit var closeButton: ImageButton
    private lateinit var tvExtent: TextView
    private lateinit var tvContent: TextView
    
    var topAdapter: AnnounceTopAdapter? = null
    var navAdapter: AnnounceNavAdapter? = null
    /**
     * Link of the notice last passed to showNotice with non-null data; a null call keeps it, but
     * hides the link view so it can't be clicked.
     */
    var currentExtend: ExtendVO? = null
    /**
     * Refilled in place with clear and addAll and never reassigned; this instance is the one given
     * to navAdapter and holds the selected category's notices.
     */
    val notices: MutableList<Notice> = mutableListOf()
    private var noticeList: List<NoticeData>? = null
    private var markwon: Markwon? = null
    private var mContext: Activity? = context
    
    init {
        loadNoticeList()
    }
    
    private fun loadNoticeList() {
        noticeList = CacheUtil.getNoticeList()
        initView()
    }
    
    private fun initView() {
        binding = FragmentAnnounceDialogBinding.inflate(LayoutInflater.from(mContext))
        
        setContentView(binding!!.root)
        
        // 公告弹窗设置
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = false
        isClippingEnabled = false
        
        // With no cached list the coroutine returns before any lateinit view field or adapter is
        // set, leaving an empty layout.
        lifecycleOwner.lifecycleScope.launch {
            // 缓存中没有公告列表时直接返回
            val list = noticeList ?: return@launch
            // The flow emits the same NoticeData objects it receives, so mutableList holds the
            // cached objects themselves, and flags set through noticeList in resetToDefault and
            // through mutableList in the click handlers act on the same items. Red-dot marking
            // runs on Dispatchers.Default.
            var mutableList = AnnouncementPopupInitViewInvokeSuspendLambdaInlinedMapClosure1x5x1(list.asFlow())
                .flowOn(Dispatchers.Default)
                .toList()
            topAdapter = AnnounceTopAdapter(mutableList.toMutableList())
            navAdapter = AnnounceNavAdapter(notices)
            markwon = Markwon.create(appContext)
            
            tovRv = binding!!.rvTop
            navRv = binding!!.rvNav
            closeButton = binding!!.btnClose
            tvExtent = binding!!.tvExtend
            tvContent = binding!!.tvContent
            // 设置布局管理器
            tovRv.layoutManager = GridLayoutManager(mContext, mutableList.size.coerceAtLeast(1))
            navRv.layoutManager = LinearLayoutManager(mContext)
            
            closeButton.setOnDebouncedClickListener {
                notices.clear()
                dismiss()
            }
            
            // Follows the current notice's link, if any, and closes the popup either way.
            tvExtent.setOnDebouncedClickListener {
                currentExtend?.let {
                    handleExtend(it)
                }
                dismiss()
            }
            
            // 公告初始化显示
            resetToDefault()
            tovRv.adapter = topAdapter
            navRv.adapter = navAdapter
            
            // 顶部公告小红点点击事件(重复点击不做处理)
            topAdapter?.setOnItemClickListener { _, _, position ->
                onCategoryClick(mutableList, position)
            }
            
            // 品类公告小红点点击事件(重复点击不做处理)
            navAdapter?.setOnItemClickListener { _, _, position ->
                onNoticeClick(mutableList, position)
            }
        }
    }
    
    /**
     * 重置到默认选中第一项
     */
    private fun resetToDefault() {
        // Example: for categories A and B, A and its first notice become selected and every other
        // flag false, notices receives A's notices, and the first is shown; the display and
        // adapter refresh run through the closure on Dispatchers.Main.
        lifecycleOwner.lifecycleScope.launch {
            if (!noticeList.isNullOrEmpty()) {
                noticeList!!.forEachIndexed { index, noticeData ->
                    noticeData.isSelected = index == 0
                    noticeData.notices.forEachIndexed { i, notice ->
                        notice.isSelected = (i == 0)
                    }
                }
                notices.clear()
                notices.addAll(noticeList!!.get(0).notices)
                if (notices.isNotEmpty()) {
                    var notice = notices.get(0)
                    withContext(
                        Dispatchers.Main,
                        AnnouncementPopupResetToDefaultClosure1x1x2(this@AnnouncementPopup, notice)
                    )
                }
            }
        }
    }
    
    /**
     * 顶部公告小红点点击事件(重复点击不做处理)
     */
    private fun onCategoryClick(mutableList: List<NoticeData>, position: Int) {
        // Example: with category 0 selected, tapping 2 marks only index 2, replaces notices with
        // category 2's notices and shows the one already flagged selected there, else its first;
        // tapping 0 again returns at once.
        var oldSelectIndex = mutableList.indexOfFirst { it.isSelected }
        if (oldSelectIndex == position) return
        // 更新转态
        mutableList.forEachIndexed { index, noticeData ->
            noticeData.isSelected = index == position
        }
        notices.clear()
        val noticeData = mutableList.get(position)
        var item: Notice? = null
        // A category without notices leaves notices empty and item null, so showNotice clears the
        // content and hides the link.
        if (noticeData.notices.isNotEmpty()) {
            notices.addAll(noticeData.notices)
            item = notices.find { it.isSelected } ?: notices.first()
        }
        // 切换公告内容
        showNotice(item)
        // 刷新列表
        topAdapter?.notifyItemChanged(oldSelectIndex)
        topAdapter?.notifyItemChanged(position)
        // The whole notice list is refreshed because its content was replaced, while only the two
        // changed category cells are redrawn.
        navAdapter?.notifyDataSetChanged()
    }
    
    /**
     * 品类公告小红点点击事件(重复点击不做处理)
     */
    private fun onNoticeClick(mutableList: List<NoticeData>, position: Int) {
        if (mutableList.isEmpty()) return
        var item = notices.get(position)
        // Tapping the already selected notice changes nothing and skips the cache write.
        if (item.isSelected) return
        
        var oldSelectIndex = notices.indexOfFirst { it.isSelected }
        notices.forEachIndexed { index, notice ->
            notice.isSelected = index == position
        }
        // 去掉原始的红点状态
        notices.get(position).hasRedDot = false
        // 修改顶部品类公告状态
        var classifyNotice = mutableList.find { it.id == notices.get(position).category_id }
        // The category keeps its dot while any of its notices has one: with two dotted notices,
        // the first click keeps it, the second clears it.
        classifyNotice?.let {
            it.hasRedDot = it.notices.any { notice -> notice.hasRedDot }
        }
        
        // 更新缓存
        CacheUtil.setNoticeList(mutableList.toJson())
        // 切换公告内容
        showNotice(notices.get(position))
        // 刷新列表
        navAdapter?.notifyItemChanged(oldSelectIndex)
        navAdapter?.notifyItemChanged(position)
    }
    
    fun showNotice(data: Notice?) {
        if (data != null) {
            // Non-null data renders its content as Markdown into tvContent; null renders an empty
            // string and hides the link.
            markwon?.setMarkdown(tvContent, data.content)
            currentExtend = data.extend
            // The link is hidden only when page_type equals "none".
            tvExtent.visibility =
                if (data.extend?.page_type == "none") View.GONE else View.VISIBLE
            tvExtent.text = data.extend?.page_name
        } else {
            markwon?.setMarkdown(tvContent, "")
            tvExtent.visibility = View.GONE
        }
        
    }
    
    fun handleExtend(ext: ExtendVO) {
        // "internal" picks a screen by page_path, "external" opens page_path as a URI with an
        // ACTION_VIEW intent, and any other type is only logged; an internal page_path not listed
        // below does nothing.
        when (ext.page_type) {
            "internal" -> {
                when (ext.page_path) {
                    "video_detail" -> {//视频详情
                        Router.gotoMoviePage(mContext, mutableMapOf("id" to ext.parameters.video_id))
                    }
                    "topic_detail" -> {//专题详情
                    }
                    "daily_task" -> {//每日任务
                        // Daily task and points mall need a login; without one the login screen
                        // opens instead.
                        if (MMKVUtil.isLogin()) {
                            IntegralTaskActivity.start(mContext!!)
                        } else {
                            LoginActivity.startActivity(mContext)
                        }
                    }
                    "points_lottery" -> {//积分商城
                        if (MMKVUtil.isLogin()) {
                            Router.openIntegralGoodsWeb(
                                mContext,
                                "积分商城",
                                POINTS_MALL_GAME_URL
                            )
                        } else {
                            LoginActivity.startActivity(mContext)
                        }
                    }
                    "rankings" -> {//排行榜
                        // removeElseSelf is called with MainActivity2, then 1 is posted to
                        // changeMainFragmentData.
                        ActivityManagers.getInstance().removeElseSelf(MainActivity2::class.java)
                        App.eventViewModelInstance.changeMainFragmentData.postValue(1)
                    }
                    "invite_home" -> {//邀请首页
                        ShareDetailNewActivity.startActivity(mContext)
                    }
                }
            }
            "external" -> {
                mContext!!.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ext.page_path)))
            }
            else -> {
                LogUtil.d("page-path-none -> ${ext.page_path}")
            }
        }
    }


}

// Marks notices updated today with a red dot, and the whole data set if any notice has one.
class AnnouncementPopupInitViewInvokeSuspendLambdaInlinedMapClosure1x5x1(private val source: Flow<NoticeData>) : Flow<NoticeData> {

    /**
     * Mutates each NoticeData in place and emits the same object, so the collected list shares
     * instances with the input; dots from earlier runs are overwritten, not kept.
     */
    override suspend fun collect(collector: FlowCollector<NoticeData>) {
        source.collect { value ->
            for (notice in value.notices) {
                notice.hasRedDot = DateUtils.isUpdateTimeToday(notice.update_time)
            }
            value.hasRedDot = value.notices.any { it.hasRedDot == true }
            collector.emit(value)
        }
    }
}

/**
 * Block given to withContext in resetToDefault; invoke shows the notice and refreshes both
 * adapters, returning null when navAdapter is null.
 */
internal class AnnouncementPopupResetToDefaultClosure1x1x2(
    private val popup: AnnouncementPopup,
    private val notice: Notice,
) : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {
        popup.showNotice(notice)
        popup.topAdapter?.notifyDataSetChanged()
        return popup.navAdapter?.notifyDataSetChanged()
    }
}
