package com.privetia.app.dkplayer.widget.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privetia.app.dkplayer.widget.component.BottomControlView;

import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.delegate.BottomViewClickListener;
import xyz.doikki.videocontroller.delegate.PlayLoadingAnimation;
import xyz.doikki.videocontroller.delegate.VerticalSettingCallback;
import xyz.doikki.videoplayer.controller.GestureVideoController;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * The app's player controls: title bar, bottom bar, prepare/complete/error views, gestures, a tips
 * line (skip and resume notices, with a countdown) and the casting notice. The screen hands in the
 * callbacks of each part before addDefaultControlComponent.
 */
public class StandardVideoController extends GestureVideoController {

    /** Every touch on the player, and a long press (the fast-forward hold). */
    public interface ControllerGestureCallback {
        void onTouchEvent(MotionEvent event);

        void onLongPlayback(MotionEvent e);
    }

    private TitleView.TitleViewCallback mTitleViewCallback;
    private BottomViewClickListener mBottomViewClickListener;
    private VerticalSettingCallback mVerticalSettingCallback;
    private ErrorView.ErrorViewCallback mErrorViewCallback;
    private ControllerGestureCallback mControllerGestureCallback;
    private CompleteView.CompleteCallback mCompleteCallback;
    private PrepareView.PrepareTitleCallback mPrepareTitleCallback;

    private TitleView mTitleView;
    private CompleteView mCompleteView;
    private BottomControlView mBottomView;
    private TextView mTipsView;
    private TextView mCastingView;
    private Handler mTipsHandler;
    private Runnable mTipsTick;

    private int mScreenScaleType;
    private boolean mIsCasting;
    private boolean mIsCastPaused;

    public StandardVideoController(@NonNull Context context) {
        this(context, null);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        super.initView();
        mTipsHandler = new Handler(Looper.getMainLooper());
        int padding = PlayerUtils.dp2px(getContext(), 8);

        mTipsView = new TextView(getContext());
        mTipsView.setTextColor(Color.WHITE);
        mTipsView.setBackgroundColor(Color.parseColor("#99000000"));
        mTipsView.setPadding(padding, padding / 2, padding, padding / 2);
        mTipsView.setVisibility(GONE);
        LayoutParams tipsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
        tipsParams.setMargins(padding * 2, 0, 0, PlayerUtils.dp2px(getContext(), 56));
        addView(mTipsView, tipsParams);

        mCastingView = new TextView(getContext());
        mCastingView.setTextColor(Color.WHITE);
        mCastingView.setGravity(Gravity.CENTER);
        mCastingView.setBackgroundColor(Color.BLACK);
        mCastingView.setVisibility(GONE);
        addView(mCastingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCallback(TitleView.TitleViewCallback callback) {
        mTitleViewCallback = callback;
        if (mTitleView != null) mTitleView.setTitleViewCallback(callback);
    }

    public void setBottomViewCallback(BottomViewClickListener listener) {
        mBottomViewClickListener = listener;
        if (mBottomView != null) mBottomView.setBottomViewClickListener(listener);
    }

    /** Kept for the vertical settings panel of the online player. */
    public void setVerticalSettingCallback(VerticalSettingCallback callback) {
        mVerticalSettingCallback = callback;
    }

    public void setErrorViewCallback(ErrorView.ErrorViewCallback callback) {
        mErrorViewCallback = callback;
    }

    public void setControllerGestureCallback(ControllerGestureCallback callback) {
        mControllerGestureCallback = callback;
    }

    public void setCompleteCallback(CompleteView.CompleteCallback callback) {
        mCompleteCallback = callback;
        if (mCompleteView != null) mCompleteView.setCompleteCallback(callback);
    }

    public void setPrepareCallback(PrepareView.PrepareTitleCallback callback) {
        mPrepareTitleCallback = callback;
    }

    /**
     * Adds the standard parts: complete, error, prepare and title views, the bottom bar (with the
     * danmaku switch when [withDanmaku]) and the gesture view; a live stream has no seeking.
     */
    public void addDefaultControlComponent(String title, boolean isLive, boolean withDanmaku) {
        mCompleteView = new CompleteView(getContext());
        mCompleteView.setCompleteCallback(mCompleteCallback);
        ErrorView errorView = new ErrorView(getContext());
        errorView.setErrorViewCallback(mErrorViewCallback);
        PrepareView prepareView = new PrepareView(getContext());
        prepareView.setClickStart();
        prepareView.setPrepareCallback(mPrepareTitleCallback);
        mTitleView = new TitleView(getContext());
        mTitleView.setTitle(title);
        mTitleView.setTitleViewCallback(mTitleViewCallback);
        mBottomView = new BottomControlView(getContext(), withDanmaku);
        mBottomView.setBottomViewClickListener(mBottomViewClickListener);
        addControlComponent(mCompleteView, errorView, prepareView, mTitleView, mBottomView, new GestureView(getContext()));
        setCanChangePosition(!isLive);
        mTipsView.bringToFront();
        mCastingView.bringToFront();
    }

    /** The player is in the portrait window (not full screen). */
    public boolean isVertical() {
        return mControlWrapper == null || !mControlWrapper.isFullScreen();
    }

    /** Portrait window to landscape full screen, or back. */
    public void switchVerticalFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity != null && mControlWrapper != null) {
            mControlWrapper.toggleFullScreen(activity);
        }
    }

    /** Goes to landscape full screen from the portrait window. */
    public void switchVerticalToFullScreen() {
        if (isVertical()) switchVerticalFullScreen();
    }

    /** Leaves full screen (back in full screen). */
    public void stopLoadingFullScreen() {
        if (!isVertical()) switchVerticalFullScreen();
    }

    /** Plays at [speed]; a long-press speed-up ([isLongPress]) leaves the speed label as it is. */
    public void setSpeed(float speed, boolean isLongPress) {
        if (mControlWrapper != null) mControlWrapper.setSpeed(speed);
        if (!isLongPress && mBottomView != null) mBottomView.setSpeedText(speed);
    }

    public float getSpeed() {
        return mControlWrapper == null ? 1f : mControlWrapper.getSpeed();
    }

    /** The next picture scale: fit, fill the screen, crop to fill. */
    public void setScreenScaleType() {
        switch (mScreenScaleType) {
            case VideoView.SCREEN_SCALE_DEFAULT:
                mScreenScaleType = VideoView.SCREEN_SCALE_MATCH_PARENT;
                break;
            case VideoView.SCREEN_SCALE_MATCH_PARENT:
                mScreenScaleType = VideoView.SCREEN_SCALE_CENTER_CROP;
                break;
            default:
                mScreenScaleType = VideoView.SCREEN_SCALE_DEFAULT;
                break;
        }
        if (mControlWrapper != null) mControlWrapper.setScreenScaleType(mScreenScaleType);
    }

    public void setTitle(String title) {
        if (mTitleView != null) mTitleView.setTitle(title);
    }

    /** The notice over the picture while the video plays on a TV ([text]: where). */
    public void showCasting(boolean isCasting, String text) {
        mCastingView.setText(text);
        mCastingView.setVisibility(isCasting ? VISIBLE : GONE);
        if (isCasting) mCastingView.bringToFront();
    }

    /** Whether the video plays on a TV and is paused there. */
    public void setOnCasting(boolean isCasting, boolean isPaused) {
        mIsCasting = isCasting;
        mIsCastPaused = isPaused;
    }

    /** The TV's position (ms) on the bottom bar while casting. */
    public void updateCastingProgress(int duration, int position) {
        if (mIsCasting && mBottomView != null) mBottomView.setProgress(duration, position);
    }

    /** Plays the item again from the start. */
    public void restartPlay() {
        if (mControlWrapper != null) mControlWrapper.replay(true);
    }

    /** The end view (last episode finished). */
    public void showCompleteView() {
        hide();
        if (mCompleteView != null) mCompleteView.show();
    }

    /** The item's duration (ms). */
    public long getTotalDuration() {
        return mControlWrapper == null ? 0 : mControlWrapper.getDuration();
    }

    /**
     * A line of tips over the bottom bar: [title] and [jumpText], with a countdown of [circleTime]
     * seconds when it is above 0 (else it stays 3 s); STOP hides it.
     */
    public void setPlayerTips(PlayLoadingAnimation animation, String title, String jumpText, int circleTime) {
        mTipsHandler.removeCallbacksAndMessages(null);
        if (animation == PlayLoadingAnimation.STOP) {
            mTipsView.setVisibility(GONE);
            return;
        }
        final String text = title + (jumpText == null || jumpText.isEmpty() ? "" : " " + jumpText);
        mTipsView.setVisibility(VISIBLE);
        mTipsView.bringToFront();
        if (circleTime > 0) {
            final int[] left = {circleTime};
            mTipsTick = new Runnable() {
                @Override
                public void run() {
                    if (left[0] <= 0) {
                        mTipsView.setVisibility(GONE);
                        return;
                    }
                    mTipsView.setText(text + " " + left[0] + "s");
                    left[0]--;
                    mTipsHandler.postDelayed(this, 1000);
                }
            };
            mTipsTick.run();
        } else {
            mTipsView.setText(text);
            mTipsHandler.postDelayed(() -> mTipsView.setVisibility(GONE), 3000);
        }
    }

    /** The player shows downloaded media: no mobile-network warning. */
    @Override
    public boolean showNetWarning() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mControllerGestureCallback != null) mControllerGestureCallback.onTouchEvent(event);
        return super.onTouch(v, event);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        if (mControllerGestureCallback != null) mControllerGestureCallback.onLongPlayback(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTipsHandler.removeCallbacksAndMessages(null);
    }
}
