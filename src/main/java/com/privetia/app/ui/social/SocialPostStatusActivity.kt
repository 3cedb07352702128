/*
 * Shows three post-status tabs in a ViewPager2 under a titled bar with a back arrow. getRootLayout
 * binds the pager and tab strip. initData sets the title and back action, and fills the pager only
 * when the app config check passes. onCreate sets a transparent status bar through ImmersionBar,
 * and a second click on a tab asks the visible page to scroll to its top.
 */
package com.privetia.app.ui.social

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.privetia.app.R
import com.privetia.app.common.reduceDragSensitivity
import com.privetia.app.databinding.SocialPostStatusLayoutBinding
import com.privetia.app.utils.getColor
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.widget.PagerSlidingTabStrip

class SocialPostStatusActivity : BaseVMActivity<BaseViewModel, SocialPostStatusLayoutBinding>() {

    private val titles = listOf("Published", "Under Review", "Declined Posts")

    private lateinit var tabStrip: PagerSlidingTabStrip
    private lateinit var viewPager: ViewPager2
    private lateinit var pagerAdapter: SocialFragmentStateAdapter


    companion object {
        /**
         * A null context leaves the intent unused, and nothing starts.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, SocialPostStatusActivity::class.java)
            context?.startActivity(intent)
        }
    }

    private fun scrollCurrentFeedToTop() {
        val currentItem = viewPager.currentItem
        // The first tab is skipped. For item 1 the lookup tag is "f1", and a page not yet created
        // yields null, which fails the type check.
        if (currentItem != 0) {
            // ViewPager2 tags its fragments as "f" + item id
            val fragment =
                supportFragmentManager.findFragmentByTag("f" + currentItem)
            if (fragment is SocialFeedFragment) {
                fragment.scrollToTop()
            }
        }
    }

    override fun getRootLayout(): View {
        mBinding = SocialPostStatusLayoutBinding.inflate(layoutInflater)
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

    /**
     * This must run after getRootLayout, which assigns the lateinit viewPager and tabStrip. The
     * adapter is attached before the titles are set and the strip is linked, and a linking failure
     * is only printed.
     */
    private fun setupPager() {
        pagerAdapter = SocialFragmentStateAdapter(this)
        viewPager.adapter = pagerAdapter
        tabStrip.setAllCaps(false)
        tabStrip.setTitles(titles)
        try {
            tabStrip.setViewPager(viewPager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        super.initData()
        mRootView.showTitle(resources.getString(R.string.str_social_post_status))
        mRootView.showBackImg { finish() }
        // Without a successful check, the pager has no adapter and no titles reach the strip.
        if (AppConfigModel.isAppConfigInitSuccess()) {
            setupPager()
        }
    }

    private inner class SocialFragmentStateAdapter(activity: BaseVMActivity<*, *>) :
        FragmentStateAdapter(activity) {
        /**
         * Every position yields a new SocialPostStatusFragment, and the page count follows titles,
         * so there are three pages.
         */
        override fun createFragment(position: Int): Fragment =
            SocialPostStatusFragment.newInstance("A", "B")

        override fun getItemCount() = titles.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .init()
    }
}
