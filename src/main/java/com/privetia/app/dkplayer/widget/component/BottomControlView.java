/*
 * Builds a bottom bar in code and keeps it in step with the player. The ControlWrapper given in
 * attach drives play/pause, seeking and the progress timer. The listener from
 * setBottomViewClickListener gets next, speed, danmaku, full-screen, show/hide and user-seek
 * events. Play-state callbacks swap the play icon and hide the bar outside playback, and
 * setProgress fills the seek bar and time labels unless the user is dragging. The play button and
 * the play-state and seek callbacks use mControlWrapper without checking it, so attach must run
 * before any of them.
 */
package com.privetia.app.dkplayer.widget.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.delegate.BottomViewClickListener;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * The bottom bar of the app's player: play/pause, position and seek bar, speed, next episode, full
 * screen, and (when asked for) the danmaku switch. Its buttons report to a BottomViewClickListener.
 */
public class BottomControlView extends FrameLayout implements IControlComponent, SeekBar.OnSeekBarChangeListener {

    private ControlWrapper mControlWrapper;
    private final LinearLayout mBottomContainer;
    private final ImageView mPlayButton;
    private final TextView mCurrTime;
    private final TextView mTotalTime;
    private final SeekBar mVideoProgress;
    private final TextView mSpeed;
    private final ImageView mFullScreen;
    private final TextView mDanmaku;
    /**
     * True from touch start to touch stop on the seek bar; while true, setProgress skips its
     * updates so the player's ticks do not move the thumb under the finger.
     */
    private boolean mIsDragging;
    /**
     * Starts on, and nothing in this class resets it; each tap on the danmaku label flips it.
     */
    private boolean mDanmakuOn = true;
    private BottomViewClickListener mListener;

    public BottomControlView(@NonNull Context context, boolean withDanmaku) {
        super(context);
        // The bar starts hidden until onVisibilityChanged shows it.
        setVisibility(GONE);
        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setBackgroundColor(Color.parseColor("#66000000"));
        // 8 dp converted to pixels, reused as padding on each icon button.
        int padding = PlayerUtils.dp2px(context, 8);

        mPlayButton = new ImageView(context);
        mPlayButton.setImageResource(R.drawable.dkplayer_ic_action_play_arrow);
        mPlayButton.setPadding(padding, padding, padding, padding);
        // Needs attach to have run; togglePlay switches between playing and paused.
        mPlayButton.setOnClickListener(v -> mControlWrapper.togglePlay());
        mBottomContainer.addView(mPlayButton);

        ImageView next = new ImageView(context);
        next.setImageResource(R.drawable.dkplayer_ic_action_fast_forward);
        next.setPadding(padding, padding, padding, padding);
        next.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickForward();
        });
        mBottomContainer.addView(next);

        mCurrTime = timeText(context);
        mBottomContainer.addView(mCurrTime);
        mVideoProgress = new SeekBar(context);
        mVideoProgress.setOnSeekBarChangeListener(this);
        // Width 0 with weight 1 lets the seek bar take all the width the other children leave.
        mBottomContainer.addView(mVideoProgress, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        mTotalTime = timeText(context);
        mBottomContainer.addView(mTotalTime);

        mDanmaku = textButton(context, "弹");
        // GONE rather than INVISIBLE, so the label takes no space when the screen has no danmaku.
        mDanmaku.setVisibility(withDanmaku ? VISIBLE : GONE);
        mDanmaku.setOnClickListener(v -> {
            // Flips the local state first, then dims the label to half alpha when off, then passes
            // the new state to the listener.
            mDanmakuOn = !mDanmakuOn;
            mDanmaku.setAlpha(mDanmakuOn ? 1f : 0.5f);
            if (mListener != null) mListener.onToggleDanmarku(mDanmakuOn);
        });
        mBottomContainer.addView(mDanmaku);

        mSpeed = textButton(context, "倍速");
        mSpeed.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickPlaySpeed();
        });
        mBottomContainer.addView(mSpeed);

        mFullScreen = new ImageView(context);
        mFullScreen.setImageResource(R.drawable.dkplayer_ic_action_fullscreen);
        mFullScreen.setPadding(padding, padding, padding, padding);
        mFullScreen.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickSwitchScreen();
        });
        mBottomContainer.addView(mFullScreen);

        // Pins the bar at full width to the bottom edge of this frame.
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView timeText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(12);
        // Placeholder shown until the first setProgress call.
        text.setText("00:00");
        return text;
    }

    private static TextView textButton(Context context, String label) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(label);
        int padding = PlayerUtils.dp2px(context, 8);
        text.setPadding(padding, padding, padding, padding);
        return text;
    }

    public void setBottomViewClickListener(BottomViewClickListener listener) {
        mListener = listener;
    }

    /** The speed label: "1.0X" ... ; 1x shows "倍速". */
    public void setSpeedText(float speed) {
        // A float concatenated to a string always shows a decimal, so 1.5f gives "1.5X" and 2f
        // gives "2.0X".
        mSpeed.setText(speed == 1f ? "倍速" : speed + "X");
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // The listener hears each show or hide, including the ones that onLockStateChanged causes.
        if (isVisible) {
            setVisibility(VISIBLE);
            if (anim != null) startAnimation(anim);
            if (mListener != null) mListener.onShowBottomView();
        } else {
            setVisibility(GONE);
            if (anim != null) startAnimation(anim);
            if (mListener != null) mListener.onHideBottomView();
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Idle and completed also clear both progress tracks so the next video starts from an
        // empty bar; abort, preparing, prepared and error only hide it.
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                break;
            case VideoView.STATE_START_ABORT:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_ERROR:
                setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                mPlayButton.setImageResource(R.drawable.dkplayer_ic_action_pause);
                // Starting the controller's progress timer here is what makes setProgress calls
                // arrive during playback.
                mControlWrapper.startProgress();
                break;
            case VideoView.STATE_PAUSED:
                mPlayButton.setImageResource(R.drawable.dkplayer_ic_action_play_arrow);
                break;
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                // Buffering states don't say whether playback goes on, so the icon follows
                // isPlaying.
                mPlayButton.setImageResource(mControlWrapper.isPlaying()
                        ? R.drawable.dkplayer_ic_action_pause : R.drawable.dkplayer_ic_action_play_arrow);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        mFullScreen.setImageResource(playerState == VideoView.PLAYER_FULL_SCREEN
                ? R.drawable.dkplayer_ic_action_fullscreen_exit : R.drawable.dkplayer_ic_action_fullscreen);
    }

    @Override
    public void setProgress(int duration, int position) {
        // While dragging, the thumb and time labels belong to the user's gesture.
        if (mIsDragging) return;
        if (duration > 0) {
            mVideoProgress.setEnabled(true);
            // Computed in double so the product cannot overflow an int; e.g. position 30000 of
            // duration 120000 with max 100 gives 25.
            mVideoProgress.setProgress((int) (position * 1.0 / duration * mVideoProgress.getMax()));
        } else {
            // When the player reports no positive duration, seeking by the bar is turned off.
            mVideoProgress.setEnabled(false);
        }
        int percent = mControlWrapper == null ? 0 : mControlWrapper.getBufferedPercentage();
        // At 95 percent buffered or more the secondary track is drawn full; below that, e.g. 40
        // percent with max 100 gives 40.
        mVideoProgress.setSecondaryProgress(percent >= 95 ? mVideoProgress.getMax() : percent * mVideoProgress.getMax() / 100);
        mTotalTime.setText(PlayerUtils.stringForTime(duration));
        mCurrTime.setText(PlayerUtils.stringForTime(position));
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking hides the bar and unlocking shows it, with no animation.
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time label here; setProgress already sets it for the player's
        // own updates.
        if (!fromUser) return;
        // Computed in long to avoid int overflow; e.g. duration 120000 ms, progress 25, max 100
        // gives 30000 ms.
        long newPosition = mControlWrapper.getDuration() * progress / mVideoProgress.getMax();
        mCurrTime.setText(PlayerUtils.stringForTime((int) newPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the progress timer and the controller's auto-hide so the bar stays shown and
        // unchanged while the user drags.
        mIsDragging = true;
        mControlWrapper.stopProgress();
        mControlWrapper.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek target uses the same formula as onProgressChanged, applied to the final thumb
        // position.
        long newPosition = mControlWrapper.getDuration() * seekBar.getProgress() / mVideoProgress.getMax();
        mControlWrapper.seekTo(newPosition);
        mIsDragging = false;
        // Restarts the timer and the auto-hide stopped in onStartTrackingTouch, then tells the
        // listener that a user seek happened.
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
        if (mListener != null) mListener.onSeekUserChange();
    }
}
