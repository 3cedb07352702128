// Stand-in for the SuperPlayer module's gesture hint (not served): icon + bar shown while a swipe sets volume or brightness.
package com.tencent.liteav.demo.superplayer.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Shows an icon and a bar for a moment. Volume progress is a percentage (0..100), brightness
 * progress is on the 0..255 scale; show(isVolume) picks the scale and hides the hint again after
 * a second.
 */
public class VolumeBrightnessProgressLayout extends LinearLayout {

    private static final long HIDE_DELAY_MS = 1000;

    private final ImageView image;
    private final ProgressBar bar;
    private int progress;
    private final Runnable hideRunnable = () -> setVisibility(GONE);

    public VolumeBrightnessProgressLayout(Context context) {
        this(context, null);
    }

    public VolumeBrightnessProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setProgressTintList(android.content.res.ColorStateList.valueOf(Color.WHITE));
        addView(bar, new LayoutParams(Math.round(100 * getResources().getDisplayMetrics().density), LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        bar.setProgress(progress);
    }

    /** Shows the hint with the volume scale (0..100) or the brightness scale (0..255). */
    public void show(boolean isVolume) {
        bar.setMax(isVolume ? 100 : 255);
        bar.setProgress(progress);
        setVisibility(VISIBLE);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, HIDE_DELAY_MS);
    }
}
