/*
 * Shows cached notice groups in a full-width dialog, with one tab and one pager page per group.
 * onCreate loads the list from CacheUtil. onViewCreated binds the tab bar and pager and calls
 * initData. initData works out red dots off the main thread, then on the main thread builds the
 * adapter, links the tabs to the pages and calls resetToDefault. resetToDefault marks the first
 * group and the first item of each group as selected off the main thread, then adds the tab
 * listener on the main thread.
 */
package com.privetia.app.common.rewriteannounce

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sylatro.library.base.view.BaseFragmentDialog
import com.privetia.app.databinding.FragmentAnnounceDialog2Binding
import com.privetia.app.model.NoticeData
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.DateUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AnnounceDialog2 : BaseFragmentDialog<FragmentAnnounceDialog2Binding>() {
    /**
     * Set in onCreate, before onViewCreated runs initData; if the cache gives null, initData and
     * resetToDefault skip all work and the pager gets no adapter.
     */
    private var noticeList: List<NoticeData>? = null
    lateinit var viewPager: ViewPager2
    lateinit var tabLayout: TabLayout
    lateinit var adapter: AnnouncePagerAdapter


    private fun resetToDefault() {
        CoroutineScope(Dispatchers.IO).launch {
            // A null or empty list leaves the selection flags untouched and adds no tab listener.
            noticeList?.let { list ->
                if (list.isNotEmpty()) {
                    // 重置所有标签状态
                    list.forEachIndexed { index, tab ->
                        tab.isSelected = index == 0 // 第一个为选中
                        tab.notices.forEachIndexed { i, noticeItem ->
                            noticeItem.isSelected = i == 0
                        }
                    }
                    withContext(Dispatchers.Main) {
                        setupCustomTabs(list)
                    }
                }
            }
        }
    }

    private fun setupCustomTabs(tabs: List<NoticeData>) {
        tabs.forEachIndexed { index, _ ->
            // 获取Tab实例
            tabLayout.getTabAt(index)
        }

        // 监听Tab切换事件
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun initData() {
        CoroutineScope(Dispatchers.IO).launch {
            noticeList?.let { list ->
                list.forEach { notice ->
                    notice.notices.forEach { child ->
                        child.hasRedDot = DateUtils.isUpdateTimeToday(child.update_time)
                    }
                    // This runs after the child loop so it reads fresh flags: a group whose child
                    // flags are false and true gets true.
                    notice.hasRedDot = notice.notices.any { it.hasRedDot }
                }
                withContext(Dispatchers.Main) {
                    // Using childFragmentManager and the dialog's lifecycle makes the page
                    // fragments belong to this dialog.
                    adapter = AnnouncePagerAdapter(childFragmentManager, lifecycle, list)
                    viewPager.adapter = adapter
                    // Attached after the adapter is set, so each tab takes its title from the
                    // group at the same position.
                    TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                        tab.text = list[position].name
                    }.attach()
                    // Swiping is turned off, so pages change only when a tab is selected through
                    // the mediator.
                    viewPager.isUserInputEnabled = false
                    // Called after the mediator attaches, so the tabs for every group already
                    // exist.
                    resetToDefault()
                }
            }
        }
    }

    override fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        dataBinding = FragmentAnnounceDialog2Binding.inflate(inflater, container, false);
        return dataBinding.root;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        noticeList = CacheUtil.getNoticeList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Sizing is done here because the dialog window exists by onStart; the width fills the
        // parent and the height comes from getWindowHeight.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getWindowHeight())
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = dataBinding.tabLayout
        viewPager = dataBinding.viewPager2;
        initData()
    }
}
