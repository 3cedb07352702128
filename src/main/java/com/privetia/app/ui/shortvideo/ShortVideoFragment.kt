/*
 * Shows two short-video pages in a ViewPager with a tab strip above it: index 0 is
 * ShortVideoFindFragment and index 1 is SVRecommendFragment. initData builds the page adapter and
 * tints the top bar. setView wires the tab navigator, attaches the pages and opens on index 1; it
 * reads the adapter that initData builds, so initData has to run first. The pager listener
 * forwards scroll events to the strip and swaps the top bar background per page, and
 * onHiddenChanged passes this fragment's visibility on to the recommend page.
 */
package com.privetia.app.ui.shortvideo

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.privetia.app.R
import com.privetia.app.adapter.FragmentAdapter
import com.privetia.app.databinding.FgShortVideoHomeBinding

import android.graphics.Color
import android.view.animation.AccelerateInterpolator

import com.privetia.app.widget.dialog.ScaleTransitionPagerTitleView

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class ShortVideoFragment : BaseFragment<BaseViewModel, FgShortVideoHomeBinding>() {


    private var fragmentAdapter: FragmentAdapter? = null
    /**
     * The order of this list sets the page indices, and it has to match the order of titles so
     * each tab label sits over its own page.
     */
    private val fragments = ArrayList<Fragment>()
    private val titles: List<String> = mutableListOf("发现", "推荐")
    /**
     * Created along with this fragment and held directly, so onHiddenChanged can reach the
     * recommend page without looking it up in the pager.
     */
    val findFragment = ShortVideoFindFragment()
    val recommendFragment = SVRecommendFragment()
    private var navigatorAdapter: CommonNavigatorAdapter? = null

    private var navigator: CommonNavigator? = null

    /**
     * 初始化 navigator适配器
     */
    fun getNavigatorAdapter(
        titleList: List<String>?,
        containerHelper: FragmentContainerHelper,
        viewPager: ViewPager
    ): CommonNavigatorAdapter {
        return object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // With a null list this gives zero tabs, so getTitleView is not asked for a view
                // and its titleList!! reads do not run on null.
                return titleList?.size ?: 0
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 1
                // Sizes are given in dp and converted to pixels, so the line is 4dp tall on any
                // screen; at density 3 that is 12 pixels.
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.setColors(Color.parseColor("#FFFFFFFF"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView =
                    ColorTransitionPagerTitleView(context).also {
                        it.normalColor = Color.parseColor("#e6ffffff")
                        it.selectedColor = Color.parseColor("#ffffff")
                        it.textSize = 18f
                        it.text = titleList!![index]
                        it.setPadding(
                            UIUtil.dip2px(context, 8.0),
                            0,
                            UIUtil.dip2px(context, 8.0),
                            0
                        )
                        it.setOnClickListener {
                            // The helper is told first so the indicator starts moving, and setting
                            // currentItem then scrolls the pager, which also runs onPageSelected
                            // in setListener.
                            containerHelper.handlePageSelected(index)
                            viewPager.currentItem = index
                        }
                    }
                // Only this view is returned, so its click listener is the one in effect: it moves
                // the indicator and the page.
                val scaleTransView =
                    ScaleTransitionPagerTitleView(context).apply {
                        text = titleList!![index]
                        textSize = 18f
                        normalColor = Color.parseColor("#BEBDC2")
                        selectedColor = Color.parseColor("#e6FFFFFF")
                        setOnClickListener {
                            containerHelper.handlePageSelected(index)
                            viewPager.currentItem = index
                        }
                    }

                // The ColorTransitionPagerTitleView above is configured but never returned.
                return scaleTransView
            }
        }
    }

    /**
     * Assigned only in setView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var containerHelper: FragmentContainerHelper

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery adds the returned root to the
        // container itself.
        mBinding = FgShortVideoHomeBinding.inflate(inflater, container, false)
        return mBinding!!.root
    }

    override fun initData() {
        super.initData()
        fragments.add(findFragment)
        fragments.add(recommendFragment)
        fragmentAdapter = FragmentAdapter(childFragmentManager, fragments)
        mBinding!!.rlTop.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_color))
        // mutate() gives this view its own drawable state, so the alpha of 16 out of 255 (about 6%
        // opacity) does not spread to other users of the same color drawable.
        mBinding!!.rlTop.background.mutate().alpha = 16

    }

    override fun lazyLoadData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding is always passed through. Showing is passed through only when the pager is on
        // index 1, the recommend page.
        if (hidden || mBinding?.viewPager?.currentItem == 1) {
            recommendFragment.onHiddenChanged(hidden)
        } else {
            // On the find tab the recommend page only records that it is shown again; its
            // onResume starts playback once it is swiped to.
            recommendFragment.setVideoHidden(false)
            // Applied whenever this fragment is shown from index 0; this method never clears the
            // flag.
            mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun setListener() {
        super.setListener()
        // All three callbacks are forwarded so the tab strip follows a swipe as it happens, not
        // only after it ends.
        mBinding!!.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                mBinding?.magicIndicator?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mBinding?.magicIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            @SuppressLint("ResourceType")
            override fun onPageSelected(position: Int) {
                mBinding?.magicIndicator?.onPageSelected(position)
                // Throws if setView has not assigned the adapter yet; otherwise it asks the
                // navigator to refresh its title views for the new selection.
                navigatorAdapter!!.notifyDataSetChanged()
                // Index 0 gets an opaque bg_color bar, and index 1 gets a black bar at alpha 16,
                // the same faint level that initData sets.
                if (position == 0) {
                    mBinding?.rlTop?.background =
                        context!!.resources.getDrawable(R.color.bg_color)
                    mBinding!!.rlTop.background.mutate().alpha = 255;
                } else {
                    mBinding?.rlTop?.background =
                        context!!.resources.getDrawable(R.color.black)
                    mBinding!!.rlTop.background.mutate().alpha = 16;
                }
            }
        })
    }

    override fun setView() {
        super.setView()
        // Takes the fragment's nullable context, so this relies on the fragment being attached
        // when setView runs.
        navigator = CommonNavigator(context)
        navigator!!.adjustMode = true
        containerHelper = FragmentContainerHelper(mBinding!!.magicIndicator)
        navigatorAdapter = getNavigatorAdapter(titles, containerHelper, mBinding!!.viewPager)
        navigator!!.adapter = navigatorAdapter
        mBinding!!.magicIndicator!!.setNavigator(navigator)
        mBinding!!.viewPager.adapter = fragmentAdapter
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // destroy either page's view.
        mBinding!!.viewPager.offscreenPageLimit = 2
        mBinding!!.viewPager.currentItem = 1
        // The strip is set to index 1 directly, so it matches the opening page whether or not the
        // pager listener is registered when currentItem changes.
        mBinding!!.magicIndicator.onPageSelected(1)
    }


}
