// Stand-in for the SuperPlayer module's fullscreen settings panel (not served): the members the app calls.
package com.tencent.liteav.demo.superplayer.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/** The settings panel of the fullscreen player; its close button hides it. */
public class VodMoreViewFullScreen extends VodSettingsPanel {

    public interface Callback {
        void onSpeedChange(float speedLevel);

        void onDoubleSpeedChange(float doubleSpeed);

        void onMirrorChange(boolean isMirror);

        void onHWAcceleration(boolean isAccelerate);

        void onSwitchPIP(Boolean isOpen);
    }

    /** Skip values in seconds; switchPIP mirrors the picture-in-picture switch. */
    public interface SkipCallBack {
        void skipStart(int startValue);

        void skipEnd(int endValue);

        default void switchPIP(boolean isOpen) {
        }
    }

    /** A tap on a skip label: start or end, and its time as shown ("mm:ss"). */
    public interface ClickSkipStartEndCallBack {
        void clickSkipStartEnd(Boolean start, String value);
    }

    private Callback callback;
    private SkipCallBack skipCallBack;
    private ClickSkipStartEndCallBack clickSkipStartEndCallBack;

    public VodMoreViewFullScreen(Context context) {
        super(context);
    }

    public VodMoreViewFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodMoreViewFullScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSkipCallBack(SkipCallBack skipCallBack) {
        this.skipCallBack = skipCallBack;
    }

    public void setClickSkipStartEndCallBack(ClickSkipStartEndCallBack callBack) {
        this.clickSkipStartEndCallBack = callBack;
    }

    @Override
    protected void onSpeedPicked(float speed) {
        if (callback != null) {
            callback.onSpeedChange(speed);
        }
    }

    @Override
    protected void onDoubleSpeedPicked(float speed) {
        if (callback != null) {
            callback.onDoubleSpeedChange(speed);
        }
    }

    @Override
    protected void onAccelerate(boolean on) {
        if (callback != null) {
            callback.onHWAcceleration(on);
        }
    }

    @Override
    protected void onPip(boolean on) {
        if (callback != null) {
            callback.onSwitchPIP(on);
        }
        if (skipCallBack != null) {
            skipCallBack.switchPIP(on);
        }
    }

    @Override
    protected void onMirror(boolean on) {
        if (callback != null) {
            callback.onMirrorChange(on);
        }
    }

    @Override
    protected void onSkipStartChanged(int seconds) {
        if (skipCallBack != null) {
            skipCallBack.skipStart(seconds);
        }
    }

    @Override
    protected void onSkipEndChanged(int seconds) {
        if (skipCallBack != null) {
            skipCallBack.skipEnd(seconds);
        }
    }

    @Override
    protected void onSkipLabelClicked(boolean start, String value) {
        if (clickSkipStartEndCallBack != null) {
            clickSkipStartEndCallBack.clickSkipStartEnd(start, value);
        }
    }

    @Override
    protected void onClose() {
        setVisibility(GONE);
    }
}
