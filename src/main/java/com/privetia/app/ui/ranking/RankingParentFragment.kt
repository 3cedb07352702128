/*
 * Loads the ranking list when the tab is first shown, and keeps a loading view up until the view
 * model answers. A null answer shows an error state that can be tapped to retry. An empty list
 * shows a no-data state. A non-empty list builds a ViewPager2 page for each ranking and a matching
 * tab bar, both read from the same rankings list. The pager and the tab bar are built only once
 * per view, and later answers are ignored.
 */
package com.privetia.app.ui.ranking

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.ext.toJson
import com.privetia.app.R
import com.privetia.app.databinding.FragmentRankingParentBinding
import com.privetia.app.model.RankingBean
import com.privetia.app.viewmodel.RankViewModel
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/** The discover tab: one RankingItemFragment page per ranking, with its title in the tab bar. */
class RankingParentFragment : BaseFragment<RankViewModel, FragmentRankingParentBinding>() {

    /**
     * Both the page adapter and the tab adapter read this list, so it is filled before either
     * adapter is attached.
     */
    private val rankings = mutableListOf<RankingBean>()

    override fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentRankingParentBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, because another tab may have changed the status bar.
        ImmersionBar.with(this).transparentStatusBar().init()
    }

    override fun createObserver() {
        super.createObserver()
        // A null value means the request failed, and an empty list means there are no rankings.
        // Each gets its own image and text.
        mViewModel.rankingData.observe(viewLifecycleOwner) {
            mBinding.loadingView.visibility = View.GONE
            if (it.isNullOrEmpty()) {
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.viewPager.visibility = View.GONE
                if (it == null) {
                    mBinding.noDataImg.setImageResource(R.drawable.icon_load_error)
                    mBinding.noDataText.text = "加载失败，点击重试"
                } else {
                    mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                    mBinding.noDataText.text = "这里什么都没有..."
                }
            } else {
                mBinding.emptyCl.visibility = View.GONE
                mBinding.viewPager.visibility = View.VISIBLE
                showRankings(it)
            }
        }
    }

    override fun setListener() {
        mBinding.emptyCl.setOnClickListener {
            // Retry works only in the error state, which it spots by the text set for a null
            // result. A tap on the no-data state does nothing.
            if (mBinding.noDataText.text.contains("加载失败")) {
                mBinding.emptyCl.visibility = View.GONE
                loadRankings()
            }
        }
    }

    override fun lazyLoadData() {
        loadRankings()
    }

    /**
     * The loading view stays up until rankingData emits.
     */
    private fun loadRankings() {
        mBinding.loadingView.visibility = View.VISIBLE
        mViewModel.requestRankingList()
    }

    private fun showRankings(list: List<RankingBean>) {
        // The pages are built once per view.
        if (rankings.isNotEmpty() && mBinding.viewPager.adapter != null) return
        rankings.clear()
        rankings.addAll(list)
        // The adapter is tied to this fragment, so the pages are child fragments. Each page gets
        // the ranking's id and its list as JSON.
        mBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = rankings.size

            override fun createFragment(position: Int): Fragment =
                RankingItemFragment.newInstance(rankings[position].id, rankings[position].list.toJson())
        }
        // One page on each side of the current one stays built.
        mBinding.viewPager.offscreenPageLimit = 1

        val navigator = CommonNavigator(mActivity)
        // Where the selected tab settles when the tab bar scrolls.
        navigator.scrollPivotX = 0.65f
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = rankings.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val title = ColorTransitionPagerTitleView(context)
                title.text = rankings[index].title
                title.textSize = 16f
                title.normalColor = Color.parseColor("#99ffffff")
                title.selectedColor = Color.parseColor("#ffffff")
                // Tapping a title moves the pager to that page, and the callback below then moves
                // the indicator.
                title.setOnClickListener { mBinding.viewPager.currentItem = index }
                return title
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at lineWidth, 16dp, whatever the width of the title.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.setColors(Color.parseColor("#F54100"))
                return indicator
            }
        }
        mBinding.magicIndicator.navigator = navigator
        // The tab bar follows the pager only through this callback, which forwards each scroll,
        // selection and state change to it.
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mBinding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                mBinding.magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                mBinding.magicIndicator.onPageScrollStateChanged(state)
            }
        })
    }
}
