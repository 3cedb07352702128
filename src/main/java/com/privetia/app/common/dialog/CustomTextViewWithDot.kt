/*
 * Draws a text view and, when enabled, a filled anti-aliased circle touching its top-right corner;
 * each setter stores its value and calls invalidate so the change shows on the next draw.
 */
package com.privetia.app.common.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CustomTextViewWithDot @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val dotPaint = Paint().apply {
        color = Color.RED
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private var dotColor: Int = Color.RED
    private var dotRadius: Float = 8f
    private var showDot: Boolean = false

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showDot) {
            // 在TextView右上角绘制一个小红点
            val x = width - dotRadius
            // The centre is one radius in from the right and top edges, so with width 100 and
            // radius 8 it is drawn at (92, 8).
            val y = dotRadius
            canvas.drawCircle(x, y, dotRadius, dotPaint)
        }
    }

    // 设置红点颜色
    fun setDotColor(color: Int) {
        dotColor = color
        // onDraw reads only the paint's colour, so it must change here.
        dotPaint.color = color
        invalidate()
    }

    // 设置红点半径
    fun setDotRadius(radius: Float) {
        dotRadius = radius
        invalidate()
    }

    // 显示或隐藏红点
    fun setShowDot(show: Boolean) {
        showDot = show
        invalidate()
    }
}
