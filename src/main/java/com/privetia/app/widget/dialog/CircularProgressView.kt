/*
 * Draws a blue stroked arc that starts at the top and sweeps clockwise in proportion to progress
 * out of 100. setProgress stores the value and invalidates, so onDraw runs again with the new
 * sweep.
 */
package com.privetia.app.widget.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class CircularProgressView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val paint: Paint = Paint()
    private var progress = 0

    init {
        paint.color = Color.BLUE
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 10f
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val xCenter = width / 2.toFloat()
        val yCenter = height / 2.toFloat()
        // Subtracting half the stroke keeps the stroke inside the view. For example, a 200×100
        // view gives center (100, 50) and radius 50 − 5 = 45.
        val radius = Math.min(xCenter, yCenter) - paint.strokeWidth / 2

        canvas.drawArc(
            xCenter - radius,
            yCenter - radius,
            xCenter + radius,
            yCenter + radius,
            -90f, // 起始角度
            (progress.toFloat() / 100) * 360, // 进度角度
            false,
            paint
        )
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }
}
