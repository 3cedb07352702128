// Stand-in for the SuperPlayer module's control-overlay base (not served): what WindowPlayer and FullScreenPlayer share.
package com.tencent.liteav.demo.superplayer.ui.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.liteav.demo.superplayer.SuperPlayerDef;

import java.util.Locale;

/**
 * A control overlay laid over the video: title, play/pause, position and a seek bar, built in code.
 * Its buttons act through the Controller that SuperPlayerView hands it.
 */
public abstract class AbsPlayer extends FrameLayout {

    /** Window brightness (0..1) last set by a swipe, kept for the next player; -1: follow the window. */
    public static float mScreenBrightness = -1f;

    /** What the overlay's buttons ask of the player. */
    public interface Controller {
        void togglePlay();

        void seekTo(int seconds);

        void switchPlayMode(SuperPlayerDef.PlayerMode mode);

        void back();

        void setSpeed(float speed);

        void setDoubleSpeed(float speed);

        float getSpeed();

        float getDoubleSpeed();

        void setMirror(boolean mirror);

        void playNext();

        void playPrevious();

        void switchSource();

        void anthology();

        void cast();

        void scale();

        void toggleDanmaku();

        void sendDanmaku();
    }

    protected Controller controller;
    protected final TextView titleView;
    protected final TextView playButton;
    protected final TextView timeView;
    protected final SeekBar seekBar;
    private boolean tracking;

    public AbsPlayer(Context context) {
        this(context, null);
    }

    public AbsPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = text("");
        titleView.setSingleLine(true);
        playButton = button("播放", v -> {
            if (controller != null) {
                controller.togglePlay();
            }
        });
        timeView = text(formatTime(0) + " / " + formatTime(0));
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    timeView.setText(formatTime(progress) + " / " + formatTime(bar.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                tracking = false;
                if (controller != null) {
                    controller.seekTo(bar.getProgress());
                }
            }
        });
    }

    public void setController(Controller controller) {
        this.controller = controller;
    }

    /** Position, duration and buffered position, in seconds. */
    public void updateVideoProgress(long current, long duration, long playable) {
        if (tracking) {
            return;
        }
        seekBar.setMax((int) Math.max(0, duration));
        seekBar.setProgress((int) Math.max(0, current));
        seekBar.setSecondaryProgress((int) Math.max(0, playable));
        timeView.setText(formatTime(current) + " / " + formatTime(duration));
    }

    public void updateTitle(String title) {
        titleView.setText(title == null ? "" : title);
    }

    public void updatePlayState(SuperPlayerDef.PlayerState state) {
        playButton.setText(state == SuperPlayerDef.PlayerState.PLAYING || state == SuperPlayerDef.PlayerState.LOADING
                ? "暂停" : "播放");
    }

    /** Shows the bars (after a tap on the video). */
    public abstract void showControls();

    /** Hides the bars. */
    public abstract void hideControls();

    // ---- building ----

    protected TextView text(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(6);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    protected TextView button(String label, View.OnClickListener listener) {
        TextView view = text(label);
        view.setOnClickListener(listener);
        return view;
    }

    /** A horizontal bar with a dark background. */
    protected LinearLayout bar() {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x80000000);
        return bar;
    }

    protected static LinearLayout.LayoutParams weighted() {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
    }

    protected int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    protected static String formatTime(long seconds) {
        seconds = Math.max(0, seconds);
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
