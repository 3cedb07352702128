// Stand-in for the SuperPlayer module's window-mode controls (not served): the members the app calls.
package com.tencent.liteav.demo.superplayer.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView;

/**
 * Controls of the inline (portrait) player: back and title on top; play, time, seek bar, settings
 * and fullscreen below; a buffering hint in the middle. The settings button opens
 * WindowPlayerSettingsPop with the skip values kept here.
 */
public class WindowPlayer extends AbsPlayer {

    private final LinearLayout topBar;
    private final LinearLayout bottomBar;
    private final TextView cacheSpeedView;
    private boolean cacheSpeedHidden;
    private boolean topViewHidden;
    private boolean inFullScreenStatus;
    private int skipStartValue;
    private int skipEndValue;
    private VodMoreView.SkipCallBack skipCallBack;

    public WindowPlayer(Context context) {
        this(context, null);
    }

    public WindowPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        topBar = bar();
        topBar.addView(button("返回", v -> {
            if (controller != null) {
                controller.back();
            }
        }));
        topBar.addView(titleView, weighted());
        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomBar = bar();
        bottomBar.addView(playButton);
        bottomBar.addView(seekBar, weighted());
        bottomBar.addView(timeView);
        bottomBar.addView(button("设置", v -> showSettings()));
        bottomBar.addView(button("全屏", v -> {
            if (controller != null) {
                controller.switchPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN);
            }
        }));
        addView(bottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        cacheSpeedView = text("缓冲中…");
        cacheSpeedView.setVisibility(GONE);
        addView(cacheSpeedView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        hideControls();
    }

    @Override
    public void showControls() {
        topBar.setVisibility(topViewHidden ? GONE : VISIBLE);
        bottomBar.setVisibility(VISIBLE);
    }

    @Override
    public void hideControls() {
        topBar.setVisibility(GONE);
        bottomBar.setVisibility(GONE);
    }

    @Override
    public void updatePlayState(SuperPlayerDef.PlayerState state) {
        super.updatePlayState(state);
        cacheSpeedView.setVisibility(state == SuperPlayerDef.PlayerState.LOADING && !cacheSpeedHidden ? VISIBLE : GONE);
    }

    /** Never show the buffering hint. */
    public void hideCacheSpeed() {
        cacheSpeedHidden = true;
        cacheSpeedView.setVisibility(GONE);
    }

    /** Hides the top bar (back and title) for good. */
    public void hideTopView() {
        topViewHidden = true;
        topBar.setVisibility(GONE);
    }

    /** Marks whether the player is in fullscreen now; read back by isInFullScreenStatus(). */
    public void addFlag(boolean inFullScreen) {
        inFullScreenStatus = inFullScreen;
    }

    public boolean isInFullScreenStatus() {
        return inFullScreenStatus;
    }

    /** Seconds of intro to skip, shown in the settings. */
    public void setSkipStartValue(int seconds) {
        skipStartValue = seconds;
    }

    /** Seconds of outro to skip, shown in the settings. */
    public void setSkipEndValue(int seconds) {
        skipEndValue = seconds;
    }

    public void setSkipCallBack(VodMoreView.SkipCallBack skipCallBack) {
        this.skipCallBack = skipCallBack;
    }

    private void showSettings() {
        if (controller == null) {
            return;
        }
        WindowPlayerSettingsPop pop = new WindowPlayerSettingsPop(getContext(), new VodMoreView.Callback() {
            @Override
            public void onSpeedChange(float speedLevel) {
                controller.setSpeed(speedLevel);
            }

            @Override
            public void onDoubleSpeedChange(float doubleSpeed) {
                controller.setDoubleSpeed(doubleSpeed);
            }

            @Override
            public void onMirrorChange(boolean isMirror) {
                controller.setMirror(isMirror);
            }

            @Override
            public void onHWAcceleration(boolean isAccelerate) {
                // decoding is media3's choice here: nothing to switch
            }

            @Override
            public void onSwitchPIP(Boolean isOpen) {
                // the activity enters picture-in-picture itself, told by the panel's SkipCallBack.switchPIP
            }
        }, String.valueOf(controller.getSpeed()), controller.getDoubleSpeed());
        pop.setSkipStartValue(skipStartValue);
        pop.setSkipEndValue(skipEndValue);
        pop.setSkipCallBack(new VodMoreView.SkipCallBack() {
            @Override
            public void skipStart(int startValue) {
                skipStartValue = startValue;
                if (skipCallBack != null) {
                    skipCallBack.skipStart(startValue);
                }
            }

            @Override
            public void skipEnd(int endValue) {
                skipEndValue = endValue;
                if (skipCallBack != null) {
                    skipCallBack.skipEnd(endValue);
                }
            }

            @Override
            public void switchPIP(boolean isOpen) {
                if (skipCallBack != null) {
                    skipCallBack.switchPIP(isOpen);
                }
            }
        });
        View root = getRootView();
        pop.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }
}
