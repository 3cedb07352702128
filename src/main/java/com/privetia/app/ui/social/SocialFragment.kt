/*
 * Hosts a tab strip over a ViewPager2 of feed pages, plus a button that opens the post-status
 * screen. getRootLayout binds the views, and initData fills the pager only after the app config
 * check passes. A repeated tab click scrolls the visible feed to its first row.
 */
package com.privetia.app.ui.social

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.sylatro.library.base.fragment.BaseFragment
import com.privetia.app.common.reduceDragSensitivity
import com.privetia.app.databinding.FragmentSocialBinding
import com.privetia.app.utils.getColor
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.SocialViewModel
import com.privetia.app.widget.PagerSlidingTabStrip

class SocialFragment : BaseFragment<SocialViewModel, FragmentSocialBinding>() {

    /**
     * These titles also set the page count, so three tabs give three pages.
     */
    private val titles = listOf("关注", "推荐", "最新")

    private lateinit var tabStrip: PagerSlidingTabStrip
    private lateinit var viewPager: ViewPager2
    private lateinit var pagerAdapter: Fragment2StateAdapter

    companion object {
        fun newInstance() = SocialFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setListener() {
        mBinding.postStatus.setOnClickListener {
            // With a null context, SocialPostStatusActivity.startActivity starts nothing, because
            // it calls startActivity through a safe call.
            SocialPostStatusActivity.startActivity(context)
        }
        super.setListener()
    }

    private fun scrollCurrentFeedToTop() {
        // every tab is a feed, the first ("关注") too
        val currentItem = viewPager.currentItem
        // ViewPager2 tags its fragments as "f" + item id
        val fragment = childFragmentManager.findFragmentByTag("f" + currentItem)
        // For item 2 the lookup tag is "f2". A page not yet created gives null, the check fails,
        // and nothing scrolls.
        if (fragment is SocialFeedFragment) {
            fragment.scrollToTop()
        }
    }

    override fun lazyLoadData() {}

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = FragmentSocialBinding.inflate(inflater, container, false)

        // viewPager and tabStrip are lateinit, so setupPager and the tab listener work only after
        // this method has run.
        viewPager = mBinding.viewPager
        reduceDragSensitivity(viewPager)
        tabStrip = initPagerSlidingTabStrip(mBinding.tabs)

        return mBinding.root
    }

    private fun initPagerSlidingTabStrip(tabs: PagerSlidingTabStrip): PagerSlidingTabStrip {
        tabs.setTextColor(getColor("KEY_HOME2Frag_txt_color"))
        tabs.setSelectedTextColor(getColor("KEY_HOME2Frag_txtselected_color"))
        tabs.setSecondClickListener { _ ->
            scrollCurrentFeedToTop()
        }
        return tabs
    }

    private fun setupPager() {
        pagerAdapter = Fragment2StateAdapter(this)
        viewPager.adapter = pagerAdapter
        tabStrip.setTitles(titles)
        // Titles are set before the strip is linked. An exception while linking is only printed,
        // so initData carries on.
        try {
            tabStrip.setViewPager(viewPager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        // If the check fails, the pager gets no adapter and the strip gets no titles.
        if (AppConfigModel.isAppConfigInitSuccess()) {
            setupPager()
        }
    }

    private inner class Fragment2StateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        /**
         * Each position gets a new SocialFeedFragment with the same two arguments. The adapter is
         * inner so getItemCount can read titles.
         */
        override fun createFragment(position: Int): Fragment =
            SocialFeedFragment.newInstance("A", "B")

        override fun getItemCount() = titles.size
    }
}
