// Stand-in part of the SuperPlayer module (not served): the settings panel that VodMoreView and VodMoreViewFullScreen share.
package com.tencent.liteav.demo.superplayer.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Playback settings built in code: speed, long-press (double) speed, skip intro/outro in seconds,
 * hardware acceleration, picture-in-picture, mirror, close. Each change goes to the subclass's
 * callbacks; the setters only show a value and call nothing back.
 */
public abstract class VodSettingsPanel extends ScrollView {

    private static final int SELECTED = 0xFFF54100;
    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    private static final float[] DOUBLE_SPEEDS = {1.5f, 2.0f, 3.0f};
    private static final int SKIP_START_MAX = 360;
    private static final int SKIP_END_MAX = 180;

    private final List<TextView> speedViews = new ArrayList<>();
    private final List<TextView> doubleSpeedViews = new ArrayList<>();
    private final TextView skipStartText;
    private final TextView skipEndText;
    private final SeekBar skipStartBar;
    private final SeekBar skipEndBar;
    private final Switch accelerateSwitch;
    private final Switch pipSwitch;
    private final Switch mirrorSwitch;
    private float speed = 1.0f;
    private float doublePlaySpeed = 2.0f;
    private int skipStart;
    private int skipEnd;
    /** true while a setter moves a control, so its listener does not report the change */
    private boolean settingUi;

    public VodSettingsPanel(Context context) {
        this(context, null);
    }

    public VodSettingsPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodSettingsPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xE6000000);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        content.setPadding(pad, pad, pad, pad);
        addView(content);

        content.addView(label("倍速"));
        content.addView(choiceRow(SPEEDS, speedViews, value -> {
            speed = value;
            select(speedViews, SPEEDS, value);
            onSpeedPicked(value);
        }));
        content.addView(label("长按倍速"));
        content.addView(choiceRow(DOUBLE_SPEEDS, doubleSpeedViews, value -> {
            doublePlaySpeed = value;
            select(doubleSpeedViews, DOUBLE_SPEEDS, value);
            onDoubleSpeedPicked(value);
        }));

        skipStartText = label("");
        skipStartText.setOnClickListener(v -> onSkipLabelClicked(true, formatSeconds(skipStart)));
        content.addView(skipStartText);
        skipStartBar = skipBar(SKIP_START_MAX, true);
        content.addView(skipStartBar);
        skipEndText = label("");
        skipEndText.setOnClickListener(v -> onSkipLabelClicked(false, formatSeconds(skipEnd)));
        content.addView(skipEndText);
        skipEndBar = skipBar(SKIP_END_MAX, false);
        content.addView(skipEndBar);
        showSkipValues();

        accelerateSwitch = toggle("硬件加速", this::onAccelerate);
        content.addView(accelerateSwitch);
        pipSwitch = toggle("画中画", this::onPip);
        content.addView(pipSwitch);
        mirrorSwitch = toggle("镜像", this::onMirror);
        content.addView(mirrorSwitch);

        TextView close = label("关闭");
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(v -> onClose());
        content.addView(close);

        select(speedViews, SPEEDS, speed);
        select(doubleSpeedViews, DOUBLE_SPEEDS, doublePlaySpeed);
    }

    // ---- what the subclasses report ----

    protected abstract void onSpeedPicked(float speed);

    protected abstract void onDoubleSpeedPicked(float speed);

    protected abstract void onAccelerate(boolean on);

    protected abstract void onPip(boolean on);

    protected abstract void onMirror(boolean on);

    protected abstract void onSkipStartChanged(int seconds);

    protected abstract void onSkipEndChanged(int seconds);

    /** The skip label was tapped; value is its time as shown, "mm:ss". */
    protected abstract void onSkipLabelClicked(boolean start, String value);

    protected abstract void onClose();

    // ---- setters the app calls ----

    public void setSpeedLevel(float speedLevel) {
        speed = speedLevel;
        select(speedViews, SPEEDS, speedLevel);
    }

    /** Shows the speed given as text, e.g. "1.25"; text that is no number changes nothing. */
    public void revertUI(String speedText) {
        if (speedText == null) {
            return;
        }
        try {
            setSpeedLevel(Float.parseFloat(speedText.trim()));
        } catch (NumberFormatException ignored) {
            // not a speed: keep the current one
        }
    }

    /** null keeps the current double speed. */
    public void setDoublePlaySpeed(Float speed) {
        if (speed == null) {
            return;
        }
        doublePlaySpeed = speed;
        select(doubleSpeedViews, DOUBLE_SPEEDS, speed);
    }

    public float getDoublePlaySpeed() {
        return doublePlaySpeed;
    }

    public void setSkipStartValue(int seconds) {
        skipStart = Math.max(0, seconds);
        showSkipValues();
    }

    public void setSkipEndValue(int seconds) {
        skipEnd = Math.max(0, seconds);
        showSkipValues();
    }

    /** Picture-in-picture switch; null leaves it as it is. */
    public void setIsOpen(Boolean isOpen) {
        setChecked(pipSwitch, isOpen);
    }

    /** Hardware-acceleration switch; null leaves it as it is. */
    public void setIsAccelerate(Boolean isAccelerate) {
        setChecked(accelerateSwitch, isAccelerate);
    }

    // ---- building ----

    private interface FloatPick {
        void pick(float value);
    }

    private interface BoolPick {
        void pick(boolean value);
    }

    private HorizontalScrollView choiceRow(float[] values, List<TextView> views, FloatPick pick) {
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (float value : values) {
            TextView item = label(formatSpeed(value));
            item.setPadding(dp(10), dp(6), dp(10), dp(6));
            item.setOnClickListener(v -> pick.pick(value));
            views.add(item);
            row.addView(item);
        }
        scroll.addView(row);
        return scroll;
    }

    private SeekBar skipBar(int max, boolean start) {
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(max);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                if (start) {
                    skipStart = progress;
                } else {
                    skipEnd = progress;
                }
                showSkipTexts();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (start) {
                    onSkipStartChanged(skipStart);
                } else {
                    onSkipEndChanged(skipEnd);
                }
            }
        });
        return bar;
    }

    private Switch toggle(String text, BoolPick pick) {
        Switch view = new Switch(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(0, dp(6), 0, dp(6));
        view.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
            if (!settingUi) {
                pick.pick(checked);
            }
        });
        return view;
    }

    private TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setPadding(0, dp(6), 0, dp(6));
        return view;
    }

    private void setChecked(Switch view, Boolean checked) {
        if (checked == null) {
            return;
        }
        settingUi = true;
        view.setChecked(checked);
        settingUi = false;
    }

    private void showSkipValues() {
        skipStartBar.setProgress(Math.min(skipStart, SKIP_START_MAX));
        skipEndBar.setProgress(Math.min(skipEnd, SKIP_END_MAX));
        showSkipTexts();
    }

    private void showSkipTexts() {
        skipStartText.setText("跳过片头 " + formatSeconds(skipStart));
        skipEndText.setText("跳过片尾 " + formatSeconds(skipEnd));
    }

    private static void select(List<TextView> views, float[] values, float value) {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setTextColor(values[i] == value ? SELECTED : Color.WHITE);
        }
    }

    private static String formatSpeed(float value) {
        return (value == (int) value ? String.format(Locale.US, "%.1f", value) : String.valueOf(value)) + "X";
    }

    static String formatSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
