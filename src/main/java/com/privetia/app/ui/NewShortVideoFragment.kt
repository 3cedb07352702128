/*
 * Builds a tabbed screen: a view pager of child fragments with a title strip above it, where each
 * title is a scaling text view and selecting a tab changes the background, the top-right button
 * and a flag in an activity-scoped view model. initData fills the parallel titles and fragments
 * lists and then refreshes both the navigator and the pager adapter. Visibility changes reach the
 * short-video child through dispatchVisibility, keyed on the tab last selected. A collect-count
 * LiveData drives the number badge next to the top-right button.
 */
package com.privetia.app.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.fragment.BaseFragment
import com.privetia.app.R
import com.privetia.app.adapter.FragmentAdapter
import com.privetia.app.databinding.LayoutNewShortvideoBinding
import com.privetia.app.router.Router
import com.privetia.app.ui.shortvideo.ShortVideoRecommendFragment
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.HomeViewModel
import com.privetia.app.widget.OnSelectChangeListener
import com.privetia.app.widget.SelectedableTitleView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class NewShortVideoFragment : BaseFragment<HomeViewModel, LayoutNewShortvideoBinding>() {

    companion object {
        fun newInstance(): NewShortVideoFragment {
            return NewShortVideoFragment()
        }
    }

    /**
     * Read by the navigator adapter by position, so titles[i] labels the page at fragments[i] and
     * the two lists must grow together.
     */
    private val titles: MutableList<String> = mutableListOf()
    private var fragments: MutableList<Fragment> = mutableListOf()
    private lateinit var fragmentAdapter: FragmentAdapter
    lateinit var animation: Animation

    /**
     * 幸运电影fragment的vm
     */
    private lateinit var luckyMovieVM: LuckyMovieViewModel
    /**
     * Set by the title listener's onSelect and read by dispatchVisibility to decide which child
     * gets hidden or shown; starts at tab 0.
     */
    private var currentTabIndex = 0

    /**
     * 幸运电影fragment
     */
    lateinit var luckyMovieFragment: LuckyMovieFragment

    lateinit var shortVideoFragment: ShortVideoRecommendFragment

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = LayoutNewShortvideoBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun initData() {
        // Must be assigned before initMagicIndicator, which reads fragmentAdapter to set it as the
        // pager's adapter.
        fragmentAdapter = FragmentAdapter(childFragmentManager, fragments)
        initMagicIndicator()

        titles.add("短视频")
        // Creates the short-video page only once per fragment instance, so a repeated initData
        // does not add a second copy at position 0.
        if (!this::shortVideoFragment.isInitialized) {
            shortVideoFragment = ShortVideoRecommendFragment()
            fragments.add(0,shortVideoFragment)
        }
        // Both refreshes are needed because the navigator and the adapter were attached while the
        // lists were still empty.
        mBinding.magicIndicator.navigator.notifyDataSetChanged()
        fragmentAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtained from the activity's ViewModelProvider, so it is the same instance that any
        // other fragment asking that activity for LuckyMovieViewModel receives; the isInitialized
        // checks in the tab listener guard against selection before onCreate.
        luckyMovieVM = ViewModelProvider(requireActivity()).get(LuckyMovieViewModel::class.java)
    }

    override fun setView() {
        super.setView()
        animation = AnimationUtils.loadAnimation(context, R.anim.anim_addcollect)
        // Keeps up to 10 pages on each side of the current one alive, so switching tabs does not
        // destroy and recreate child fragments.
        mBinding.viewPager.offscreenPageLimit = 10
    }

    override fun setListener() {
        super.setListener()
        mBinding.topRightButton.setOnClickListener{
            Router.openMyCollectList(context)
        }
    }

    override fun lazyLoadData() {
    }

    override fun createObserver() {
        super.createObserver()
        // Bound to this fragment's lifecycle; null values are skipped, so the badge keeps its last
        // state until a real count arrives.
        AppConfigModel.collectNum.observe(this) { newNum ->
            newNum?.let {
                updateTotalNum(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The flag is inverted here because dispatchVisibility takes "hidden", whereas this
        // callback reports "visible to user".
        dispatchVisibility(!isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        dispatchVisibility(hidden)
    }

    override fun onVisible() {
        super.onVisible()
        // Only applies the transparent status bar while the fragment is actually shown, so a
        // hidden fragment cannot override another screen's bar.
        if (isVisible) {
            ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
        }
    }

    private fun dispatchVisibility(isHidden: Boolean) {
        // Only tab 0 reacts; for any other currentTabIndex the call does nothing.
        when (currentTabIndex) {
            0 -> {
                if (this::shortVideoFragment.isInitialized) {
                    shortVideoFragment.setVideoHidden(isHidden)
                }
            }
        }
    }

    private fun updateTotalNum(newNum: Int) {
        // A count of 3 shows "3"; 0 or a negative count hides the badge as INVISIBLE, so it still
        // occupies its layout space.
        if (newNum > 0) {
            mBinding.totalNum.text = newNum.toString()
            mBinding.totalNum.visibility = View.VISIBLE
        } else {
            mBinding.totalNum.visibility = View.INVISIBLE
        }
    }


    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(activity)
        // Scroll pivot placed at 65% of the strip width, used when the navigator scrolls to keep
        // the selected title in view.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                val simplePagerTitleView = SelectedableTitleView(context, object :
                    OnSelectChangeListener {
                    override fun onSelect(index: Int, total: Int) {
                        // Records the tab before anything else so later visibility changes go to
                        // the right child.
                        currentTabIndex = index
                        // Tab 1 posts true to luckyMovieIsShow and shows the button over a
                        // drawable background; every other tab posts false, paints the root black
                        // and hides the button. postValue delivers on the main thread later, not
                        // inline.
                        if (index == 1) {
                            if (this@NewShortVideoFragment::luckyMovieVM.isInitialized) {
                                luckyMovieVM.luckyMovieIsShow.postValue(true)
                            }
                            mBinding.root.setBackgroundResource(R.drawable.bg_explore_movie5)
                            mBinding.topRightButton.visibility = View.VISIBLE
                        } else {
                            if (this@NewShortVideoFragment::luckyMovieVM.isInitialized) {
                                luckyMovieVM.luckyMovieIsShow.postValue(false)
                            }
                            mBinding.root.setBackgroundColor(Color.parseColor("#000000"))
                            mBinding.topRightButton.visibility = View.INVISIBLE
                        }
                    }

                    // Hides the button when tab 1 loses selection, so it does not stay visible
                    // during the switch before the next tab's onSelect.
                    override fun onDeSelect(index: Int, total: Int) {
                        if (index == 1) {
                            mBinding.topRightButton.visibility = View.INVISIBLE
                        }
                    }
                })
                simplePagerTitleView.minScale = 1f
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.normalColor = Color.parseColor("#7FFFFFFF")
                simplePagerTitleView.selectedColor = Color.parseColor("#e6FFFFFF")
                // A click only moves the pager; the selection callbacks then fire through the
                // ViewPagerHelper binding.
                simplePagerTitleView.setOnClickListener { selectTab(index) }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at lineWidth rather than the title width; with
                // density 3, 14dp becomes 42px.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = UIUtil.dip2px(context, 14.0).toFloat()
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.setColors(Color.parseColor("#00000000"))
                return indicator
            }

            private fun selectTab(index: Int) {
                mBinding.viewPager.currentItem = index
            }
        }
        mBinding.magicIndicator.navigator = commonNavigator
        // Links pager scroll and selection events to the title strip; the pager adapter is set
        // after this binding.
        ViewPagerHelper.bind(mBinding.magicIndicator, mBinding.viewPager)
        mBinding.viewPager.adapter = fragmentAdapter
    }
}
