// Stand-in for DKPlayer's CompleteView (dkplayer-ui 3.3.7, replaced by this class in the build): the
// jar class's members plus the app's modified copy's CompleteCallback (the back button) and show().
package xyz.doikki.videocontroller.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/** The end of the last item: replay, and back (which leaves full screen first). */
public class CompleteView extends FrameLayout implements IControlComponent {

    /** The back button outside full screen. */
    public interface CompleteCallback {
        void onClickBack();
    }

    private ControlWrapper mControlWrapper;
    private final ImageView mStopFullscreen;
    private CompleteCallback mCompleteCallback;

    public CompleteView(@NonNull Context context) {
        this(context, null);
    }

    public CompleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompleteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        setBackgroundColor(Color.parseColor("#B3000000"));
        setClickable(true);

        LinearLayout replay = new LinearLayout(context);
        replay.setOrientation(LinearLayout.VERTICAL);
        replay.setGravity(Gravity.CENTER);
        ImageView replayIcon = new ImageView(context);
        replayIcon.setImageResource(R.drawable.dkplayer_ic_action_replay);
        int size = PlayerUtils.dp2px(context, 48);
        replay.addView(replayIcon, new LinearLayout.LayoutParams(size, size));
        TextView replayText = new TextView(context);
        replayText.setText("重新播放");
        replayText.setTextColor(Color.WHITE);
        replay.addView(replayText);
        replay.setOnClickListener(v -> mControlWrapper.replay(true));
        addView(replay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mStopFullscreen = new ImageView(context);
        mStopFullscreen.setImageResource(R.drawable.dkplayer_ic_action_arrow_back);
        int padding = PlayerUtils.dp2px(context, 12);
        mStopFullscreen.setPadding(padding, padding, padding, padding);
        mStopFullscreen.setOnClickListener(v -> {
            if (mControlWrapper.isFullScreen()) {
                Activity activity = PlayerUtils.scanForActivity(getContext());
                if (activity != null && !activity.isFinishing()) {
                    mControlWrapper.toggleFullScreen(activity);
                }
            } else if (mCompleteCallback != null) {
                mCompleteCallback.onClickBack();
            }
        });
        addView(mStopFullscreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
    }

    public void setCompleteCallback(CompleteCallback callback) {
        mCompleteCallback = callback;
    }

    /** Shows the view over the player (the last item ended). */
    public void show() {
        setVisibility(VISIBLE);
        bringToFront();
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
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Unlike DKPlayer's CompleteView, which shows itself and comes to the front when playback
        // completes, this stub only hides itself on other states, so only show() makes it visible.
        if (playState != VideoView.STATE_PLAYBACK_COMPLETED) {
            setVisibility(GONE);
        }
    }

    /**
     * Unlike DKPlayer's, which shows the back button only in full screen and pads for a display
     * cutout, this stub ignores player states, so the back button always shows.
     */
    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
