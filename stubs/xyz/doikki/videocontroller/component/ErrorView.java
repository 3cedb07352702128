// Stand-in for DKPlayer's ErrorView (dkplayer-ui 3.3.7, replaced by this class in the build): the
// jar class's members plus the app's modified copy's ErrorViewCallback (retry, back, switch source,
// cancel).
package xyz.doikki.videocontroller.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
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

/** A playback error: retry, switch source, cancel, and back (which leaves full screen first). */
public class ErrorView extends LinearLayout implements IControlComponent {

    public interface ErrorViewCallback {
        void onClickSwitchSource();

        void onClickBack();

        /** Back in full screen: full screen was left. */
        void onClickFullExit();

        /** Retry: the item is played again. */
        void onClickRefresh();

        /** The error was dismissed. */
        void onClickCancel();

        /** The points unlock of a preview (online items). */
        void onShowIntegralPlayUrlDialog();
    }

    private ControlWrapper mControlWrapper;
    private ErrorViewCallback mErrorViewCallback;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub builds its children in code, where DKPlayer's ErrorView inflates them from a
     * layout resource.
     */
    public ErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        setClickable(true);

        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.dkplayer_ic_action_arrow_back);
        int padding = PlayerUtils.dp2px(context, 12);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(v -> {
            if (mControlWrapper.isFullScreen()) {
                Activity activity = PlayerUtils.scanForActivity(getContext());
                if (activity != null && !activity.isFinishing()) {
                    mControlWrapper.toggleFullScreen(activity);
                }
                if (mErrorViewCallback != null) mErrorViewCallback.onClickFullExit();
            } else if (mErrorViewCallback != null) {
                mErrorViewCallback.onClickBack();
            }
        });
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.gravity = Gravity.START;
        addView(back, backParams);

        TextView message = new TextView(context);
        message.setText("视频播放异常");
        message.setTextColor(Color.WHITE);
        addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        buttons.addView(button(context, "重试", v -> {
            setVisibility(GONE);
            if (mErrorViewCallback != null) mErrorViewCallback.onClickRefresh();
            mControlWrapper.replay(false);
        }));
        buttons.addView(button(context, "换源", v -> {
            if (mErrorViewCallback != null) mErrorViewCallback.onClickSwitchSource();
        }));
        buttons.addView(button(context, "取消", v -> {
            setVisibility(GONE);
            if (mErrorViewCallback != null) mErrorViewCallback.onClickCancel();
        }));
        addView(buttons);
    }

    private static TextView button(Context context, String text, OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        int padding = PlayerUtils.dp2px(context, 12);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        return button;
    }

    public void setErrorViewCallback(ErrorViewCallback callback) {
        mErrorViewCallback = callback;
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
        if (playState == VideoView.STATE_ERROR) {
            bringToFront();
            setVisibility(VISIBLE);
        } else if (playState == VideoView.STATE_IDLE) {
            setVisibility(GONE);
        }
    }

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
