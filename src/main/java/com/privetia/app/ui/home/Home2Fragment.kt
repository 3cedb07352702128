/*
 * Builds the home screen: a tab strip bound to a ViewPager2 whose pages are one recommend page
 * followed by one movie-list page per tab. Data flows from config to recommend data to tabs:
 * initData fetches app config if needed, appConfigData then triggers requestRecommend, and a
 * non-null mRecommendData stores the result in AppConfigModel and builds tabs from index_top_nav.
 * Children mode re-fetches the tab list, and that list rebuilds the pages through populateTabs.
 * The fragments list is shared between populateTabs, the pager adapter and the tab re-click
 * handler.
 */
package com.privetia.app.ui.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.network.AppException
import com.sylatro.library.util.showToast
import com.privetia.app.App
import com.privetia.app.adapter.Fragment2StateAdapter
import com.privetia.app.common.reduceDragSensitivity
import com.privetia.app.databinding.FragmentHome2Binding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.model.HomeRecomdBean
import com.privetia.app.model.RankingItemBean
import com.privetia.app.model.TabTitleBean
import com.privetia.app.ui.chasingDrama.ChaseDramaActivity
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.getColor
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.HomeViewModel
import com.privetia.app.viewmodel.InitialViewModel
import com.privetia.app.widget.PagerSlidingTabStrip
import java.util.concurrent.ThreadLocalRandom

/**
 * Home tab host whose layout is inflated in getRootLayout, with tabs filled later from config,
 * recommend and tab-list observers.
 */
class Home2Fragment : BaseFragment<HomeViewModel, FragmentHome2Binding>() {
    private lateinit var fragmentAdapter: Fragment2StateAdapter
    /**
     * Assigned in getRootLayout, so anything that touches it (observers, populateTabs) must run
     * after the layout is created.
     */
    lateinit var newsPager: ViewPager2
    lateinit var tabStrip: PagerSlidingTabStrip
    private var tabTitles: List<TabTitleBean> = ArrayList()
    /**
     * Pager pages in tab order, so pager position i maps to fragments[i]; populateTabs clears and
     * refills it.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Scoped to this fragment; supplies app config, advert config and the tab list.
     */
    private val initial: InitialViewModel by viewModels()

    companion object {
        fun newInstance() = Home2Fragment()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Fragment visible状态改变
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // hidden=false 表示切换Fragment可见
        onVisibilityChanged(!hidden)
    }

    override fun onResume() {
        super.onResume()
        // Draws full screen without fitting system windows, which is why getRootLayout pushes the
        // top bar down by the status bar height.
        ImmersionBar.with(this).fitsSystemWindows(false).navigationBarEnable(false).fullScreen(true).init()
    }

    override fun initData() {
        // When config is already loaded, tabs can be built at once; otherwise they wait for the
        // config → recommend chain in createObserver.
        if (!AppConfigModel.isAppConfigInitSuccess()) {
            loadConfigs()
        } else {
            setupTabsIfNeeded()
        }
    }

    override fun lazyLoadData() {
        loadCachedRecommend()
    }

    override fun setListener() {
        super.setListener()
        mBinding.zhuinima.setOnDebouncedClickListener {
            activity?.startActivity(Intent(requireContext(), ChaseDramaActivity::class.java))
        }
    }

    private fun loadConfigs() {
        initial.requestAppConfig()
        initial.requestAdvertConfig()
    }


    override fun createObserver() {
        mViewModel.currentTabIndex.observe(this) { index ->
            newsPager.setCurrentItem(index)
        }
        // Entering children mode reloads both the tab list and the config; the tabList observer
        // then sets the flag back to false.
        App.eventViewModelInstance.isChildrenMode.observe(this) {
            if (it) {
                initial.getTabList()
                initial.requestAppConfig()
            }
        }
        //用于App全局配置完成后加载推荐数据
        initial.appConfigData.observe(this) {
            // Each config delivery requests recommend data, and that data in turn builds the tabs.
            mViewModel.requestRecommend(false)
        }
        //用于推荐页面数据加载数据后去配置tabs
        mViewModel.mRecommendData.observe(
            this
        ) {
            if (it != null) {
                AppConfigModel.recommendData = it
                setupTabsIfNeeded()
            }
        }
        App.eventViewModelInstance.refreshHistoryData.observe(
            this
        ) {
            if (it) {
                mViewModel.requestRecommend(false, isHistory = true)
                // Resetting the flag stops the same history refresh from running again when
                // LiveData re-delivers its last value.
                App.eventViewModelInstance.refreshHistoryData.value = false
            }
        }
        initial.tabList.observe(viewLifecycleOwner) { newTabList ->
            if (newTabList != null) {
                populateTabs(newTabList)
                // Clearing the flag after rebuilding means a later true value is needed to trigger
                // another reload.
                App.eventViewModelInstance.isChildrenMode.value = false
            }
        }
    }

    override fun getRootLayout(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentHome2Binding.inflate(inflater, container, false)

        // Top margin equals the status bar height, because the window is drawn under the status
        // bar.
        val bb = getStatusBarHeightInPixels(requireContext())
        (mBinding.mmmmtop.layoutParams as RelativeLayout.LayoutParams).setMargins(0, bb, 0, 0)

        newsPager = mBinding.viewPager
        reduceDragSensitivity(newsPager) //下拉灵敏度

        tabStrip = mBinding.tabs
        tabStrip.setTextColor(getColor("KEY_HOME2Frag_txt_color"))
        tabStrip.setSelectedTextColor(getColor("KEY_HOME2Frag_txtselected_color"))
        tabStrip.setSecondClickListener { view: View ->
            val currentItem = newsPager.currentItem
            // Position 0 is the recommend page and is never scrolled; other pages scroll only if
            // they are a MoiveListFragment.
            if (currentItem != 0) {
                val currentFragment = fragments[currentItem]
                if (currentFragment is MoiveListFragment) {
                    currentFragment.scrollToTop()
                }
            }
        }

        // 从缓存中获取热词并设置到搜索框
        val tips: ArrayList<RankingItemBean> = CacheUtil.getSearchHotKey()
        if (tips.isNotEmpty()) {
            // Picks a random cached hot word as the hint, e.g. with 5 words nextInt(5) gives an
            // index from 0 to 4.
            mBinding.searchEt.post {
                val randomIndex = ThreadLocalRandom.current().nextInt(tips.size)
                val hintText = tips[randomIndex].word
                mBinding.searchEt.hint = hintText
            }
        }


        // Tapping the search box opens SearchActivity; the hint is only shown as text and is not
        // passed along.
        mBinding.searchEt.setOnClickListener {
            val searchIntent = Intent()
            searchIntent.setClass(mActivity, SearchActivity::class.java)
            startActivity(searchIntent)
        }
        return mBinding.root
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun getStatusBarHeightInPixels(context: Context): Int {
        // Prefer the real window insets, fall back to the system dimension resource
        val insets = (context as? Activity)?.window?.decorView?.rootWindowInsets
        // Activity window insets are used when present; a non-Activity context or an unattached
        // decor view falls back to the dimension resource.
        if (insets != null) {
            return insets.systemWindowInsetTop
        }
        val identifier = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource is missing, so the height is then 0.
        return if (identifier > 0) context.resources.getDimensionPixelSize(identifier) else 0
    }

    private fun setupTabsIfNeeded() {
        // Tabs are built once per view; a non-empty list with an adapter on the current pager means
        // they already exist, so later config or recommend updates do not rebuild them. Only
        // tabList rebuilds through populateTabs directly.
        if (fragments.isNotEmpty() && newsPager.adapter != null) {
            return
        }
        // index_top_nav from the loaded app config is stored as the tab source for this first
        // build.
        tabTitles = AppConfigModel.appConfig.index_top_nav
        populateTabs(tabTitles)
    }

    private fun populateTabs(newTabList: List<TabTitleBean>) {
        fragments.clear()
        val newTitles = mutableListOf<String>()
        for (i in newTabList.indices) {
            // 尝试复用已存在的 Fragment（如果有）
            val fragmentTag = "fragment_$i"
            val existingFragment =
                activity?.supportFragmentManager?.findFragmentByTag(fragmentTag)

            // Example: tabs [Recommend, id 3, id 7] give Recommend2Fragment at 0 and
            // MoiveListFragment pages with index "3" and "7", page 1, pagesize 21.
            val fragment = existingFragment ?: if (i == 0) {
                Recommend2Fragment.newInstance()
            } else {
                MoiveListFragment().apply {
                    arguments = Bundle().apply {
                        putString("index", newTabList[i].id.toString())
                        putString("sort", "by_default")
                        putString("class", "类型") //loại hình
                        putString("area", "地区")
                        putString("year", "年份")
                        putInt("page", 1)
                        putInt("pagesize", 21)
                    }
                }
            }

            fragments.add(fragment)
            newTitles.add(newTabList[i].name)
        }


        fragmentAdapter = Fragment2StateAdapter(activity, fragments)
        newsPager.adapter = fragmentAdapter
        // Keeps every tab page alive, e.g. 4 tabs give a limit of 4; an empty list falls back to
        // the default.
        newsPager.offscreenPageLimit =
            if (newTitles.isNotEmpty()) newTitles.size else ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        tabStrip.setTitles(newTitles)
        // Binding errors are printed and swallowed; the titles and adapter stay set.
        try {
            tabStrip.setViewPager(newsPager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Fragment是否处于可见状态
     */
    private fun onVisibilityChanged(visible: Boolean) {

    }

    private fun loadCachedRecommend() {
        val cachedData = CacheUtil.getHomeRecommdCache()
        // A null cache or null data both give a null list, which is handled as empty.
        val recommendList = cachedData?.data as Array<HomeRecomdBean>?
        if (recommendList.isNullOrEmpty()) {
            // With no usable cache, the data is fetched and any failure is shown as a toast with
            // errorMsg.
            mViewModel.requestRecommend(true) { appException: AppException ->
                showToast(appException.errorMsg)
            }
        } else {
            // Cached data goes straight into AppConfigModel without passing through
            // mRecommendData, so it does not trigger setupTabsIfNeeded.
            AppConfigModel.recommendData = recommendList
        }

    }

}
