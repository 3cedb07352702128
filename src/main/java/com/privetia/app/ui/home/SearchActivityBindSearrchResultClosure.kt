/*
 * Drives the tab strip above SearchActivity's search-result pager. The tab count comes from a
 * shared AtomicReference, and each title view runs the current query in the matching result
 * fragment when it becomes selected. Clicking a title moves the activity's view pager. The
 * selection handler both reads and writes activity.tabIndex, so a search fires only when the
 * selected index differs from the last recorded one.
 */
package com.privetia.app.ui.home

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.animation.AccelerateInterpolator
import java.util.concurrent.atomic.AtomicReference
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class SearchActivityBindSearrchResultClosure(
    private val itemCount: AtomicReference<Int?>,
    private val activity: SearchActivity
) :
    CommonNavigatorAdapter() {
    override fun getCount(): Int {
        // A null count gives zero tabs, so nothing is drawn until the reference holds a value.
        return itemCount.get() ?: 0
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView: SimplePagerTitleView =
            object : SimplePagerTitleView(context) {
                override fun onDeselected(index: Int, totalCount: Int) {
                    super.onDeselected(index, totalCount)
                    // Deselected titles stay bold as well, so selection is not shown by typeface.
                    setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                }

                override fun onSelected(index: Int, totalCount: Int) {
                    super.onSelected(index, totalCount)
                    setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                    // Only re-run the search when the selected tab actually changes
                    if (activity.tabIndex != index) {
                        // Index 0 queries SearchResultFragment and reveals the result layout,
                        // while index 1 queries SearchNameResultFragment. Any other index sends no
                        // request but still updates tabIndex.
                        when(index){
                            0 -> {
                                // The cast requires fragmentList to hold a SearchResultFragment at
                                // position 0. Any other type throws ClassCastException.
                                val fragment = activity.fragmentList[index] as SearchResultFragment
                                fragment.requestSearch(activity.mBinding.searchEt.text.toString())
                                activity.mBinding.searchResultLy.visibility =  View.VISIBLE
                            }
                            1 -> {
                                val fragment = activity.fragmentList[index] as SearchNameResultFragment
                                fragment.requestSearch(activity.mBinding.searchEt.text.toString())
                            }
                        }
                    }
                    // This runs after the comparison, so reselecting the current tab sends no
                    // request. For example, with tabIndex 1 and index 1, no search runs.
                    activity.tabIndex = index
                }

            }
        // Converts 10 dp to pixels for the current screen density.
        val padding: Int = UIUtil.dip2px(context, 10.0)
        simplePagerTitleView.setPadding(padding, 0, padding, 0)
        // Index 0 is padded on both sides. Every other index drops its left padding and uses the
        // second title.
        if (index == 0) {
            simplePagerTitleView.setText("影片名")
            simplePagerTitleView.setPadding(padding, 0, padding, 0)
        } else {
            simplePagerTitleView.setText("演员名")
            simplePagerTitleView.setPadding(0, 0, padding, 0)
        }
        simplePagerTitleView.setTextSize(14f)
        simplePagerTitleView.setNormalColor(Color.parseColor("#e6ffffff"))
        simplePagerTitleView.setSelectedColor(Color.parseColor("#e6ffffff"))
        simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only switches the pager page. Search requests are issued from onSelected, not
                // from this listener.
                selectPage(activity, index, v)
            }

        })
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context).apply {
            mode = LinePagerIndicator.MODE_WRAP_CONTENT
            lineHeight = UIUtil.dip2px(context, 0.0).toFloat()
            startInterpolator = AccelerateInterpolator()
            setColors(Color.parseColor("#F54100"))
        }
        return indicator
    }

    private fun selectPage(activity: SearchActivity, index: Int, view: View?) {
        with(activity.mBinding) {
            // Setting currentItem to the tapped index is the whole effect of a title click.
            viewPager.currentItem = index
        }
    }
}
