/*
 * Shows six tappable speed labels for portrait playback and keeps one playback rate, from 1.0x to
 * 4.0x. Inflating the layout wires every label to this view's onClick. A tap highlights the tapped
 * label, stores its rate and then reports the rate to the registered Callback. setCurrentSpeed
 * applies the same highlight and rate from outside without notifying anyone, so the owner can
 * match the panel to the player. Every selectSpeedLevel helper leaves exactly one label in
 * 0xFFF54100 and the rest white.
 */
package com.tencent.liteav.demo.superplayer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.superplayer.R;

public class FastForwardFullScreenView extends RelativeLayout implements View.OnClickListener {
    /**
     * Rate returned by getCurrentSpeed. It starts at 0.5, but no code here highlights a label
     * until the first click or setCurrentSpeed call.
     */
    private float currenSpeed  = 0.5f;
    /**
     * The label fields follow the layout ids, not the rates: tv_speed1 means 0.5x, tv_speed125
     * 1.0x, tv_speed15 1.25x, tv_speed2 1.5x, tv_speed3 2.0x and tv_speed4 3.0x.
     */
    private TextView tv_speed1;
    private TextView tv_speed125;
    private TextView tv_speed15;
    private TextView tv_speed2;
    private TextView tv_speed3;
    private TextView tv_speed4;

    /**
     * May be null; clicks then still change the highlight and the stored rate.
     */
    private Callback mCallback;

    public FastForwardFullScreenView(Context context) {
        super(context);
        initView();
    }

    public FastForwardFullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FastForwardFullScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates with this view as parent, so the lookups below search the new children. Each id
        // must exist in the layout, or the next setOnClickListener throws NullPointerException.
        LayoutInflater.from(getContext()).inflate(R.layout.superplayer_switch_speed, this);
        tv_speed1 = (TextView) findViewById(R.id.tv_speed1);
        tv_speed1.setOnClickListener(this);
        tv_speed125 = (TextView) findViewById(R.id.tv_speed125);
        tv_speed125.setOnClickListener(this);
        tv_speed15 = (TextView) findViewById(R.id.tv_speed15);
        tv_speed15.setOnClickListener(this);
        tv_speed2 = (TextView) findViewById(R.id.tv_speed2);
        tv_speed2.setOnClickListener(this);
        tv_speed3 = (TextView) findViewById(R.id.tv_speed3);
        tv_speed3.setOnClickListener(this);
        tv_speed4 = (TextView) findViewById(R.id.tv_speed4);
        tv_speed4.setOnClickListener(this);
    }

    /**
     * Each selectSpeedLevelN colours label N and resets all five others to white, so one call
     * alone leaves a single highlight whatever was selected before.
     */
    private void selectSpeedLevel1() {
        tv_speed1.setTextColor(0xFFF54100);
        tv_speed125.setTextColor(0xFFFFFFFF);
        tv_speed15.setTextColor(0xFFFFFFFF);
        tv_speed2.setTextColor(0xFFFFFFFF);
        tv_speed3.setTextColor(0xFFFFFFFF);
        tv_speed4.setTextColor(0xFFFFFFFF);
    }

    private void selectSpeedLevel2() {
        tv_speed1.setTextColor(0xFFFFFFFF);
        tv_speed125.setTextColor(0xFFF54100);
        tv_speed15.setTextColor(0xFFFFFFFF);
        tv_speed2.setTextColor(0xFFFFFFFF);
        tv_speed3.setTextColor(0xFFFFFFFF);
        tv_speed4.setTextColor(0xFFFFFFFF);

    }

    private void selectSpeedLevel3() {
        tv_speed1.setTextColor(0xFFFFFFFF);
        tv_speed125.setTextColor(0xFFFFFFFF);
        tv_speed15.setTextColor(0xFFF54100);
        tv_speed2.setTextColor(0xFFFFFFFF);
        tv_speed3.setTextColor(0xFFFFFFFF);
        tv_speed4.setTextColor(0xFFFFFFFF);
    }

    private void selectSpeedLevel4() {
        tv_speed1.setTextColor(0xFFFFFFFF);
        tv_speed125.setTextColor(0xFFFFFFFF);
        tv_speed15.setTextColor(0xFFFFFFFF);
        tv_speed2.setTextColor(0xFFF54100);
        tv_speed3.setTextColor(0xFFFFFFFF);
        tv_speed4.setTextColor(0xFFFFFFFF);
    }

    private void selectSpeedLevel5() {
        tv_speed1.setTextColor(0xFFFFFFFF);
        tv_speed125.setTextColor(0xFFFFFFFF);
        tv_speed15.setTextColor(0xFFFFFFFF);
        tv_speed2.setTextColor(0xFFFFFFFF);
        tv_speed3.setTextColor(0xFFF54100);
        tv_speed4.setTextColor(0xFFFFFFFF);
    }

    private void selectSpeedLevel6() {
        tv_speed1.setTextColor(0xFFFFFFFF);
        tv_speed125.setTextColor(0xFFFFFFFF);
        tv_speed15.setTextColor(0xFFFFFFFF);
        tv_speed2.setTextColor(0xFFFFFFFF);
        tv_speed3.setTextColor(0xFFFFFFFF);
        tv_speed4.setTextColor(0xFFF54100);
    }

    public float getCurrentSpeed() {
        return currenSpeed;
    }


    @Override
    public void onClick(View v) {
        // Branches match the clicked view's id. Each one updates the highlight and the stored rate
        // before the null check, so getCurrentSpeed reflects the tap even with no listener. Any
        // other id does nothing.
        if (R.id.tv_speed1 == v.getId()) {
            selectSpeedLevel1();
            currenSpeed = 0.5f;
            if (null == mCallback) {
                return;
            }
            mCallback.onSpeedChange(0.5f);
        } else if (R.id.tv_speed125 == v.getId()) {
            selectSpeedLevel2();
            currenSpeed = 1.0f;
            if (null == mCallback) {
                return;
            }
            mCallback.onSpeedChange(1.0f);
        } else if (R.id.tv_speed15 == v.getId()) {
            selectSpeedLevel3();
            currenSpeed = 1.25f;
             if (null == mCallback) {
                return;
            }
            mCallback.onSpeedChange(1.25f);
        } else if (R.id.tv_speed2 == v.getId()) {
            selectSpeedLevel4();
            currenSpeed = 1.5f;
            if (null == mCallback) {
                return;
            }
            mCallback.onSpeedChange(1.5f);
        } else if (R.id.tv_speed3 == v.getId()) {
            selectSpeedLevel5();
            currenSpeed = 2.0f;
             if (null == mCallback) {
                return;
            }
            mCallback.onSpeedChange(2.0f);
        } else if (R.id.tv_speed4 == v.getId()) {
            selectSpeedLevel6();
            currenSpeed = 3.0f;
             if (null == mCallback) {
                return;
            }
            mCallback.onSpeedChange(3.0f);
        }
    }

    public interface Callback {
        /**
         * 倍速切换
         * @param rate 倍速
         */
        void onSpeedChange(float rate);
    }

    /**
     * Syncs the panel without calling the Callback. It uses exact float equality against the six
     * literals, so 1.25f selects the third label. An unlisted value such as 4.0f or 1.2500001f
     * changes neither the highlight nor the stored rate.
     */
    public void setCurrentSpeed(float rate) {
        if (rate == 0.5f) {
            selectSpeedLevel1();
            currenSpeed = 0.5f;
        } else if (rate == 1.0f) {
            selectSpeedLevel2();
            currenSpeed = 1.0f;
        } else if (rate == 1.25f) {
            selectSpeedLevel3();
            currenSpeed = 1.25f;
        } else if (rate == 1.5f) {
            selectSpeedLevel4();
            currenSpeed = 1.5f;
        } else if (rate == 2.0f) {
            selectSpeedLevel5();
            currenSpeed = 2.0f;
        } else if (rate == 3.0f) {
            selectSpeedLevel6();
            currenSpeed = 3.0f;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setSwitchSpeedCallBack(Callback callback) {
        mCallback = callback;
    }
}
