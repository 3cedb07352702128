/*
 * Shows the cached notice categories in a full-screen dialog. onCreate reads the cache. Once the
 * view exists, initData maps the list off the main thread into tabs, sets up layouts, adapters and
 * click handlers on Main, and resetToDefault selects the first category and its first notice. Tab
 * and notice taps run selectTopItem and selectNavItem, which move isSelected on the shared
 * NoticeData and Notice objects and refill notices. A notice tap also clears that notice's red dot
 * and writes the whole list back to the cache. The close and link buttons both dismiss the dialog
 * and set showAnnounceDialog to false.
 */
package com.privetia.app.common.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.sylatro.library.base.view.BaseFragmentDialog
import com.sylatro.library.ext.toJson
import com.privetia.app.adapter.AnnounceNavAdapter
import com.privetia.app.adapter.AnnounceTopAdapter
import com.privetia.app.databinding.FragmentAnnounceDialogBinding
import com.privetia.app.model.ExtendVO
import com.privetia.app.model.Notice
import com.privetia.app.model.NoticeData
import com.privetia.app.ui.MainActivity2
import com.privetia.app.ui.MainActivity2ShowNoticeDialogInvokeSuspendLambdaInlinedMapClosure1x3x3x1
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.MarkWonSingleton
import io.noties.markwon.Markwon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.privetia.app.ext.setOnDebouncedClickListener
import kotlinx.coroutines.CoroutineScope
import com.privetia.app.App

/**
 * 公告弹窗: the cached notices as a dialog, with the same category tabs, notice list, red dots and
 * links as the announcement overlay of MainActivity2.
 */
class AnnounceDialog : BaseFragmentDialog<FragmentAnnounceDialogBinding>() {
    /**
     * Read from the cache in onCreate. A null or empty value makes the dialog close itself.
     */
    private var noticeList: List<NoticeData>? = null
    /**
     * Holds the current category's notices. The nav adapter is built on this same list, so
     * clearing and refilling it changes what the list shows once notified.
     */
    internal val notices: MutableList<Notice> = ArrayList()
    var topAdapter: AnnounceTopAdapter? = null
    var navAdapter: AnnounceNavAdapter? = null
    /**
     * These point at the binding's two lists and are set in getRootLayout, before anything reads
     * them.
     */
    lateinit var tovRv: RecyclerView
    lateinit var navRv: RecyclerView
    private var markwon: Markwon? = null
    /**
     * The link of the notice on screen, which openExtend reads.
     */
    internal var currentExtend: ExtendVO? = null
    /**
     * The mapped categories that the top adapter, the reset and the tap handlers all work on.
     */
    private var tabs: List<NoticeData> = emptyList()

    override fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        dataBinding = FragmentAnnounceDialogBinding.inflate(inflater, container, false)
        tovRv = dataBinding.rvTop
        navRv = dataBinding.rvNav
        return dataBinding.root
    }

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loaded before the view is built, so initData can test it straight away.
        noticeList = CacheUtil.getNoticeList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    private fun initData() {
        // Bound to the fragment's lifecycle, so the work is cancelled if the dialog is destroyed
        // first.
        lifecycleScope.launch {
            val list = noticeList
            if (list.isNullOrEmpty()) {
                // Uses the state-loss variant so an empty cache can close the dialog even after
                // its state has been saved.
                dismissAllowingStateLoss()
                return@launch
            }
            // 今天更新的公告标红点
            tabs = MainActivity2ShowNoticeDialogInvokeSuspendLambdaInlinedMapClosure1x3x3x1(list.asFlow())
                .flowOn(Dispatchers.Default)
                .toList()
            // Builds the adapters on Main from the mapped tabs; they must exist before
            // resetToDefault notifies them.
            withContext(Dispatchers.Main, AnnounceDialogInitDataClosure1x1x2(this@AnnounceDialog, tabs))
            resetToDefault()
        }
    }

    private suspend fun resetToDefault() {
        // Marks the first category, and the first notice of each category, as selected, on the
        // Default dispatcher.
        withContext(Dispatchers.Default, AnnounceDialogResetToDefaultClosure1x1x1(tabs))
        notices.clear()
        // The default view is the first category's notices, so this line needs at least one tab.
        notices.addAll(tabs[0].notices)
        // With an empty first category, nothing is shown or refreshed here.
        if (notices.isNotEmpty()) {
            withContext(Dispatchers.Main, AnnounceDialogResetToDefaultClosure1x1x2(this, notices[0]))
        }
    }

    fun initAdapters() {
        // The top adapter gets a new list holding the same NoticeData objects, so flag changes
        // made through tabs show in its rows.
        topAdapter = AnnounceTopAdapter(tabs.toMutableList())
        // The nav adapter gets the live notices list itself.
        navAdapter = AnnounceNavAdapter(notices)
        markwon = MarkWonSingleton.getMarkwon()
    }

    /** Shows one notice: its markdown body and, unless its page_type is "none", its link. */
    fun selectNotice(data: Notice?) {
        // Null clears the body and hides the link.
        if (data != null) {
            markwon?.setMarkdown(dataBinding.tvContent, data.content)
            currentExtend = data.extend
            // The link is visible for any page_type other than "none".
            dataBinding.tvExtend.visibility =
                if (data.extend?.page_type != "none") View.VISIBLE else View.GONE
            dataBinding.tvExtend.text = data.extend?.page_name
        } else {
            markwon?.setMarkdown(dataBinding.tvContent, "")
            dataBinding.tvExtend.visibility = View.GONE
        }
    }

    /** A category tab was tapped: its notices fill the list and the first one is shown. */
    @SuppressLint("NotifyDataSetChanged")
    fun selectTopItem(tabs: List<NoticeData>, position: Int) {
        // The body scrolls back to the top on every tap, including a tap on the current tab.
        dataBinding.nScroll.scrollTo(0, 0)
        val lastIndex = tabs.indexOfFirst { it.isSelected }
        // A tap on the tab that is already selected stops here.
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
            // Each switch selects the category's first notice again, so the last pick within a
            // category is not kept.
            tab.notices.forEachIndexed { index, notice ->
                notice.isSelected = index == 0
            }
            selectNotice(notices[0])
        } else {
            selectNotice(null)
        }
        // Only the old and new tabs rebind. lastIndex was read before the flags moved.
        topAdapter?.notifyItemChanged(lastIndex)
        topAdapter?.notifyItemChanged(position)
        navAdapter?.notifyDataSetChanged()
    }

    /** A notice was tapped: it is shown, its red dot cleared and the read state cached. */
    fun selectNavItem(tabs: List<NoticeData>, position: Int) {
        dataBinding.nScroll.scrollTo(0, 0)
        // A tap on the notice already shown does nothing.
        if (tabs.isNotEmpty() && !notices[position].isSelected) {
            val lastIndex = notices.indexOfFirst { it.isSelected }
            notices.forEachIndexed { index, notice ->
                notice.isSelected = index == position
            }
            notices[position].hasRedDot = false
            // The category keeps its dot while any of its notices still has one. For example, with
            // two unread notices, reading one leaves the dot.
            tabs.find { it.id == notices[position].category_id }?.let { tab ->
                tab.hasRedDot = tab.notices.any { it.hasRedDot }
            }
            // Saves the whole list as JSON, read state included, so cleared dots stay cleared the
            // next time the cache is read.
            CacheUtil.setNoticeList(tabs.toJson())
            selectNotice(notices[position])
            navAdapter?.notifyItemChanged(lastIndex)
            navAdapter?.notifyItemChanged(position)
            // All tabs are refreshed, because the category's dot may have changed.
            topAdapter?.notifyDataSetChanged()
        }
    }

    /** The link of the shown notice goes through the main screen's handler, which serves every page. */
    internal fun openExtend() {
        // Nothing opens without a stored link. A host activity that is not MainActivity2 also
        // opens nothing, because the safe cast gives null.
        val ext = currentExtend ?: return
        (requireActivity() as? MainActivity2)?.openExtend(ext)
    }

    /**
     * 初始化列表与点击事件
     */
    class AnnounceDialogInitDataClosure1x1x2(
        private val dialog: AnnounceDialog,
        private val list: List<NoticeData>
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // One column per category puts every tab in a single row.
            dialog.dataBinding.rvTop.layoutManager =
                GridLayoutManager(dialog.requireContext(), list.size)
            dialog.dataBinding.rvNav.layoutManager = LinearLayoutManager(dialog.requireContext())

            dialog.dataBinding.btnClose.setOnDebouncedClickListener(
                AnnounceDialogInitDataClosure1x1x2x1x1(dialog)
            )

            dialog.dataBinding.tvExtend.setOnDebouncedClickListener(
                AnnounceDialogInitDataClosure1x1x2x1x2(dialog)
            )

            // The adapters are created only here, after tabs has been mapped, and are attached to
            // the lists straight away.
            dialog.initAdapters()

            dialog.tovRv.adapter = dialog.topAdapter
            dialog.navRv.adapter = dialog.navAdapter

            // The handlers pass the same tabs list that the dialog maps, so the flag changes reach
            // the objects both adapters show.
            dialog.topAdapter?.setOnItemClickListener { adapter, view, position ->
                onTopItemClick(dialog, list, adapter, view, position)
            }

            dialog.navAdapter?.setOnItemClickListener { adapter, view, position ->
                onNavItemClick(dialog, list, adapter, view, position)
            }
        }

        private fun onTopItemClick(
            dialog: AnnounceDialog,
            list: List<NoticeData>,
            adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>,
            view: android.view.View,
            position: Int
        ) {
            dialog.selectTopItem(list, position)
        }

        private fun onNavItemClick(
            dialog: AnnounceDialog,
            list: List<NoticeData>,
            adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>,
            view: android.view.View,
            position: Int
        ) {
            dialog.selectNavItem(list, position)
        }
    }

    /**
     * 重置选中状态。
     */
    class AnnounceDialogResetToDefaultClosure1x1x1(
        private val list: List<NoticeData>
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Only flags change here; the Main-side closure refreshes the views afterwards.
            list.forEachIndexed { index1, type ->
                type.isSelected = (index1 == 0)
                type.notices.forEachIndexed { index2, notice ->
                    notice.isSelected = (index2 == 0)
                }
            }
        }
    }

    /**
     * 更新选中状态并刷新列表
     */
    class AnnounceDialogResetToDefaultClosure1x1x2(
        private val dialog: AnnounceDialog,
        private val notice: Notice
    ) : suspend (CoroutineScope) -> Unit? {
        override suspend fun invoke(scope: CoroutineScope): Unit? {
            // Shows the first notice, then rebinds both lists so they reflect the reset flags.
            dialog.selectNotice(notice)

            dialog.topAdapter?.notifyDataSetChanged()
            // Gives null if navAdapter is not built yet, which is why the return type is Unit?.
            return dialog.navAdapter?.notifyDataSetChanged()
        }
    }
}

/**
 * 关闭公告: clears the list and closes the dialog; the announcement is no longer showing.
 */
class AnnounceDialogInitDataClosure1x1x2x1x1(
    private val dialog: AnnounceDialog
) : () -> Unit {
    override fun invoke() {
        // Emptying notices also empties the list the nav adapter shows.
        dialog.notices.clear()
        dialog.dismiss()
        App.eventViewModelInstance.showAnnounceDialog.value = false
    }
}

/**
 * 公告跳转: opens the shown notice's link, then closes the dialog like the close button.
 */
class AnnounceDialogInitDataClosure1x1x2x1x2(
    private val dialog: AnnounceDialog
) : () -> Unit {
    override fun invoke() {
        // openExtend runs before dismiss, while the dialog is still attached, because it calls
        // requireActivity.
        dialog.openExtend()
        dialog.dismiss()
        App.eventViewModelInstance.showAnnounceDialog.value = false
    }
}
