/*
 * Draws the horizontal scroll position of a list as a rounded track and thumb. bindRecyclerView
 * listens for scroll events and turns the list's scroll range, extent and offset into the ratio
 * and progress fields. It then invalidates, so onDraw repaints from those fields. Until the first
 * scroll event the thumb fills the whole track.
 */
package com.privetia.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A thin track whose thumb follows the horizontal scroll of a bound RecyclerView. */
class HIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33ffffff") }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#F54100") }
    private val rect = RectF()
    private var ratio = 1f
    private var progress = 0f

    fun bindRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val range = rv.computeHorizontalScrollRange()
                val extent = rv.computeHorizontalScrollExtent()
                // ratio is the visible share of the content; e.g. an extent of 300 in a range of
                // 1200 gives 0.25.
                ratio = if (range > 0) extent.toFloat() / range else 1f
                // progress is offset over the scrollable distance, 0 at the left end and 1 at the
                // right; offset 450 with range 1200 and extent 300 gives 450 / 900 = 0.5. Content
                // that fits gives 0.
                progress = if (range > extent) rv.computeHorizontalScrollOffset().toFloat() / (range - extent) else 0f
                invalidate()
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, r, r, trackPaint)
        // The thumb is kept at least a tenth of the track so very long content still shows one.
        val thumb = width * ratio.coerceIn(0.1f, 1f)
        // The thumb slides across the free space; e.g. width 200 and ratio 0.25 give a thumb of
        // 50, and progress 0.5 puts its left edge at 75.
        val left = (width - thumb) * progress.coerceIn(0f, 1f)
        rect.set(left, 0f, left + thumb, height.toFloat())
        canvas.drawRoundRect(rect, r, r, thumbPaint)
    }
}
