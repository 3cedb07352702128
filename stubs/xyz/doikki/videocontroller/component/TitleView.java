// Stand-in for DKPlayer's TitleView (dkplayer-ui 3.3.7, replaced by this class in the build): the
// jar class's members plus the app's modified copy's TitleViewCallback (back, picture-in-picture,
// cast, settings, screen switch).
package xyz.doikki.videocontroller.component;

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

/** The top bar: back, the title, and the screen-switch, small-window, cast and settings buttons. */
public class TitleView extends FrameLayout implements IControlComponent {

    public interface TitleViewCallback {
        /** Back in the portrait player. */
        void onClickBack();

        /** Back in full screen: the player returns to portrait. */
        void onClickBackPortrait();

        /** The small-window (picture-in-picture) button. */
        void onClickResize();

        void onClickCast();

        void onClickSetting();

        void onClickSwitchScreen();
    }

    private ControlWrapper mControlWrapper;
    private final LinearLayout mTitleContainer;
    private final TextView mTitle;
    private TitleViewCallback mTitleViewCallback;

    public TitleView(@NonNull Context context) {
        this(context, null);
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub builds the bar in code and has no battery level or system time, unlike DKPlayer's
     * TitleView, which inflates a layout and shows both.
     */
    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setGravity(Gravity.CENTER_VERTICAL);
        mTitleContainer.setBackgroundColor(Color.parseColor("#66000000"));

        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.dkplayer_ic_action_arrow_back);
        int padding = PlayerUtils.dp2px(context, 12);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(v -> {
            if (mTitleViewCallback == null) return;
            if (mControlWrapper != null && mControlWrapper.isFullScreen()) {
                mControlWrapper.toggleFullScreen(PlayerUtils.scanForActivity(getContext()));
                mTitleViewCallback.onClickBackPortrait();
            } else {
                mTitleViewCallback.onClickBack();
            }
        });
        mTitleContainer.addView(back);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine(true);
        mTitleContainer.addView(mTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        mTitleContainer.addView(button(context, "画面", v -> {
            if (mTitleViewCallback != null) mTitleViewCallback.onClickSwitchScreen();
        }));
        mTitleContainer.addView(button(context, "小窗", v -> {
            if (mTitleViewCallback != null) mTitleViewCallback.onClickResize();
        }));
        mTitleContainer.addView(button(context, "投屏", v -> {
            if (mTitleViewCallback != null) mTitleViewCallback.onClickCast();
        }));
        mTitleContainer.addView(button(context, "设置", v -> {
            if (mTitleViewCallback != null) mTitleViewCallback.onClickSetting();
        }));
        addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    private static TextView button(Context context, String text, OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        int padding = PlayerUtils.dp2px(context, 8);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        return button;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleViewCallback(TitleViewCallback callback) {
        mTitleViewCallback = callback;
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
        if (isVisible) {
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
                if (anim != null) startAnimation(anim);
            }
        } else if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (anim != null) startAnimation(anim);
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_START_ABORT:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Empty in this stub, unlike DKPlayer's TitleView, which uses player-state changes to show the
     * bar in full screen and hide it otherwise.
     */
    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        if (isLocked) {
            setVisibility(GONE);
        } else if (mControlWrapper != null && mControlWrapper.isShowing()) {
            setVisibility(VISIBLE);
        }
    }
}
