/*
 * Extends ProgressBar to draw a percentage string centered over the bar. setProgress rebuilds the
 * string before delegating to the base class. Turning the text off makes later strings empty, so
 * nothing is drawn.
 */
package com.privetia.app.utils.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SoftUpdateView extends ProgressBar {

    /**
     * Empty until the first setProgress, so a new bar draws no text.
     */
    private String text = "";
    private Paint paint;
    private boolean textVisible = true;

    //  初始化画笔方法
    private void initPaint() {
        // Draws red anti-aliased text 25 pixels high.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(25);
        paint.setColor(Color.RED);
    }

    public SoftUpdateView(Context context) {
        super(context);
        initPaint();
    }

    public SoftUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SoftUpdateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    // 设置文字内容
    private void setText(int progress) {
        // Example: progress 450 with max 900 gives "50.00%"; with the text hidden the string is
        // empty.
        text = textVisible ? String.format("%.2f%%", (float) progress * 1.0f / getMax() * 100) : "";
    }

    // 在进度条中央绘制文字
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //  根据传入的内容获取该文本的界限
        Rect rect = new Rect();
        // The bounds are measured on every draw; subtracting their center from the view's center
        // places the middle of the text, baseline included, at the middle of the bar.
        paint.getTextBounds(text, 0, text.length(), rect);

        // 文字居中的坐标
        int x = getWidth() / 2 - rect.centerX();
        int y = getHeight() / 2 - rect.centerY();
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void setProgress(int progress) {
        // The text is updated before the base call so that any redraw the base call triggers
        // already uses the new string.
        setText(progress);
        super.setProgress(progress);

    }

    /**
     * Takes effect only at the next setProgress; text that is already set stays drawn until then.
     */
    public void setTextVisibility(boolean visible) {
        textVisible = visible;
    }
}
