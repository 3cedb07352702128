/*
 * Keeps a row of TextView tabs and a ViewPager2 in step. setTitles builds one tab per title, and
 * setViewPager registers a page callback. That callback scrolls the row and moves the indicator
 * while a page is dragged, and restyles the tabs when a page is selected. currentPosition and
 * currentOffset are shared between the callback and onDraw, which slides the line between the
 * centres of two tabs. Titles and pager can be set in either order, since each setter restyles
 * against the pager's current item, or 0 without a pager.
 */
package com.privetia.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2

/**
 * A scrollable row of text tabs over a ViewPager2, with a line under the current tab. Tapping a
 * tab pages to it; tapping the current tab again calls the second-click listener.
 */
class PagerSlidingTabStrip @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val tabsContainer = LinearLayout(context)
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var titles: List<String> = emptyList()
    private var pager: ViewPager2? = null
    private var textColor = Color.parseColor("#ccffffff")
    private var selectedTextColor = Color.WHITE
    private var allCaps = true
    private var secondClickListener: ((View) -> Unit)? = null
    private var currentPosition = 0
    private var currentOffset = 0f

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Records the page and the fraction dragged past it; e.g. position 2 with offset 0.4
            // while swiping from tab 2 toward tab 3.
            currentPosition = position
            currentOffset = positionOffset
            scrollToChild(position, positionOffset)
            invalidate()
        }

        override fun onPageSelected(position: Int) {
            updateTabStyles(position)
        }
    }

    init {
        // Stretches the tab row to at least the strip's width when the tabs are narrower.
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        // A ViewGroup skips onDraw by default; without this the indicator line is never drawn.
        setWillNotDraw(false)
        tabsContainer.orientation = LinearLayout.HORIZONTAL
        addView(tabsContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        indicatorPaint.color = Color.parseColor("#F54100")
    }

    fun setTextColor(color: Int) {
        textColor = color
        updateTabStyles(pager?.currentItem ?: 0)
    }

    fun setSelectedTextColor(color: Int) {
        selectedTextColor = color
        updateTabStyles(pager?.currentItem ?: 0)
    }

    fun setAllCaps(caps: Boolean) {
        allCaps = caps
        // Reaches tabs already built; tabs built later take allCaps in setTitles.
        for (i in 0 until tabsContainer.childCount) (tabsContainer.getChildAt(i) as TextView).isAllCaps = caps
    }

    fun setSecondClickListener(listener: (View) -> Unit) {
        secondClickListener = listener
    }

    fun setTitles(titles: List<String>) {
        // Copies the list, so later changes to the caller's list do not alter the stored titles.
        this.titles = ArrayList(titles)
        tabsContainer.removeAllViews()
        val padding = dp(12f).toInt()
        for (i in this.titles.indices) {
            val tab = TextView(context)
            tab.text = this.titles[i]
            tab.gravity = Gravity.CENTER
            tab.isAllCaps = allCaps
            tab.setSingleLine()
            tab.setPadding(padding, 0, padding, 0)
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tab.setOnClickListener { v ->
                val vp = pager ?: return@setOnClickListener
                // A tap on the tab already showing calls the second-click listener instead of
                // paging; with no pager set, taps do nothing.
                if (vp.currentItem == i) secondClickListener?.invoke(v) else vp.currentItem = i
            }
            tabsContainer.addView(tab, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
        updateTabStyles(pager?.currentItem ?: 0)
    }

    fun setViewPager(viewPager: ViewPager2) {
        // Unregisters from any earlier pager first, so that pager no longer drives this strip.
        pager?.unregisterOnPageChangeCallback(pageCallback)
        pager = viewPager
        viewPager.registerOnPageChangeCallback(pageCallback)
        // Puts the indicator under the new pager's current tab before any scroll event arrives.
        currentPosition = viewPager.currentItem
        currentOffset = 0f
        updateTabStyles(viewPager.currentItem)
        invalidate()
    }

    /**
     * Only colour and typeface change; an index past the last tab leaves every tab unselected.
     */
    private fun updateTabStyles(selected: Int) {
        for (i in 0 until tabsContainer.childCount) {
            val tab = tabsContainer.getChildAt(i) as TextView
            val isSelected = i == selected
            tab.setTextColor(if (isSelected) selectedTextColor else textColor)
            tab.typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }

    private fun scrollToChild(position: Int, offset: Float) {
        val tab = tabsContainer.getChildAt(position) ?: return
        // Centres the point that lies offset of the way into the tab; e.g. tab left 300, width
        // 100, offset 0.5 and strip width 400 give 300 + 50 - 150 = 200.
        val target = tab.left + (offset * tab.width).toInt() - (width - tab.width) / 2
        // Targets left of the start, as for the first tabs, become 0.
        scrollTo(target.coerceAtLeast(0), 0)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn while there is no tab at currentPosition, as before titles are set.
        val current = tabsContainer.getChildAt(currentPosition) ?: return
        var center = (current.left + current.right) / 2f
        val next = tabsContainer.getChildAt(currentPosition + 1)
        if (next != null && currentOffset > 0f) {
            // Moves the centre linearly toward the next tab's centre; centres 100 and 200 with
            // offset 0.4 give 140.
            center += currentOffset * ((next.left + next.right) / 2f - center)
        }
        val half = dp(8f)
        val lineHeight = dp(3f)
        // The line is 16dp wide and 3dp tall with fully rounded ends, and it sits 2dp above the
        // strip's bottom edge.
        val bottom = height.toFloat() - dp(2f)
        canvas.drawRoundRect(center - half, bottom - lineHeight, center + half, bottom, lineHeight / 2, lineHeight / 2, indicatorPaint)
    }

    /**
     * Converts dp to pixels with the display density.
     */
    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
