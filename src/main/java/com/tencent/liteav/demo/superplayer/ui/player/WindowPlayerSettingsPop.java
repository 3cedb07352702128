/*
 * Shows a VodMoreView settings panel in a full-screen PopupWindow. It relays the panel's hardware
 * acceleration, speed, double speed and picture-in-picture events to the outer callback given at
 * construction, and ignores mirror changes. The constructor sets this popup as the panel's
 * callback, applies the initial double speed and speed, and routes the panel's close listener to
 * dismiss. The setter methods push skip values, speed level and toggle states straight into the
 * panel. Dismissing, by the close listener or by tapping above the panel, hides the panel again.
 */
package com.tencent.liteav.demo.superplayer.ui.player;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import com.tencent.liteav.demo.superplayer.R;
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView;

public class WindowPlayerSettingsPop extends PopupWindow implements VodMoreView.Callback {
    private final Context m_context;
    private       Window  m_window;
    private final View    m_view;
    /**
     * May be null; every forwarding method checks it before calling.
     */
    private final VodMoreView.Callback callback;   ///< 外部接口回调
    public VodMoreView mVodMoreView;
    private float mSpeedLevel;

    public WindowPlayerSettingsPop(Context context,VodMoreView.Callback callback,String speed,Float doublePlaySpeed) {
        super(context);
        m_context = context;
        this.callback = callback;

        m_view = LayoutInflater.from(context).inflate(R.layout.superplayer_vod_window_settings, null);
        mVodMoreView = m_view.findViewById(R.id.superplayer_vod_more);
        mVodMoreView.setCallback(this);
        mVodMoreView.setVisibility(View.VISIBLE);
        this.setContentView(m_view);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // With clipping off the window may extend past the screen edges, and with focus on it
        // takes key and touch focus from the window below.
        this.setClippingEnabled(false);
        this.setFocusable(true);
        this.setBackgroundDrawable( new ColorDrawable(0x1A000000));

        // 点击设置面板上方的空白区域时关闭弹窗
        m_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Coordinates are relative to m_view because the listener is attached to it, so a
                // y smaller than the panel's top means the touch landed in the blank area above
                // the panel.
                final VodMoreView view = (VodMoreView) m_view.findViewById(R.id.superplayer_vod_more);
                int top = view.getTop();
                int y = (int) event.getY();
                // Action 1 is MotionEvent.ACTION_UP, so dismissal happens on lift. For example,
                // with the panel top at 600, a lift at y 250 dismisses and a lift at 700 does not.
                if (event.getAction() == 1) {
                    if (y < top)
                        dismiss();
                }
                // Consumes every touch on the root view, including those that do not dismiss.
                return true;
            }
        });

        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reverses the VISIBLE set in the constructor.
                mVodMoreView.setVisibility(View.GONE);
            }
        });
        mVodMoreView.setDoublePlaySpeed(doublePlaySpeed);
        mVodMoreView.revertUI(speed);
        mVodMoreView.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
    }


    @Override
    public void onMirrorChange(boolean isMirror) {

    }

    @Override
    public void onHWAcceleration(boolean isAccelerate) {
        if (callback != null){
            callback.onHWAcceleration(isAccelerate);
        }
    }

    @Override
    public void onSpeedChange(float speedLevel) {
        if (callback != null){
            callback.onSpeedChange(speedLevel);
        }
    }

    @Override
    public void onDoubleSpeedChange(float doubleSpeed) {
        if (callback != null){
            callback.onDoubleSpeedChange(doubleSpeed);
        }
    }

    @Override
    public void onSwitchPIP(Boolean isOn) {
        if (callback != null){
            callback.onSwitchPIP(isOn);
        }
    }

    public void setSkipCallBack(VodMoreView.SkipCallBack skipCallBack){
        if (mVodMoreView != null){
            mVodMoreView.setSkipCallBack(skipCallBack);
        }
    }

    public void setIsOpen(Boolean isOpen){
        mVodMoreView.setIsOpen(isOpen);
    }

    public void setIsAccelerate(Boolean isAccelerate){
        mVodMoreView.setIsAccelerate(isAccelerate);
    }

    public void setSkipStartValue(int skipStartValue){
        if (mVodMoreView != null){
            mVodMoreView.setSkipStartValue(skipStartValue);
        }
    }

    public void setSkipEndValue(int skipEndValue){
        if (mVodMoreView != null){
            mVodMoreView.setSkipEndValue(skipEndValue);
        }
    }

    public void setSpeedLevel(float speedLevel){
        this.mSpeedLevel = speedLevel;
        if (mVodMoreView != null){
            mVodMoreView.setSpeedLevel(speedLevel);
        }
    }

    public interface CloseListener{
        void onClose();
    }
}
