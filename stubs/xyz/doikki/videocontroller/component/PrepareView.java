// Stand-in for DKPlayer's PrepareView (dkplayer-ui 3.3.7, replaced by this class in the build): the
// jar class's members plus the app's modified copy's PrepareTitleCallback (its back button).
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;
import xyz.doikki.videoplayer.util.PlayerUtils;

/** Before playback: the start button, the loading circle, the mobile-network warning, and back. */
public class PrepareView extends FrameLayout implements IControlComponent {

    /** The back button shown while the item loads. */
    public interface PrepareTitleCallback {
        void onClickBack();
    }

    private ControlWrapper mControlWrapper;
    private final ImageView mThumb;
    private final ImageView mStartPlay;
    private final ProgressBar mLoading;
    private final FrameLayout mNetWarning;
    private PrepareTitleCallback mPrepareTitleCallback;

    public PrepareView(@NonNull Context context) {
        this(context, null);
    }

    public PrepareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub builds its thumbnail, start button, loading circle, network warning and back
     * button in code, where DKPlayer's PrepareView inflates them from a layout resource.
     */
    public PrepareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumb = new ImageView(context);
        mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int size = PlayerUtils.dp2px(context, 48);
        mStartPlay = new ImageView(context);
        mStartPlay.setImageResource(R.drawable.dkplayer_ic_action_play_arrow);
        addView(mStartPlay, new LayoutParams(size, size, Gravity.CENTER));

        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(size, size, Gravity.CENTER));

        mNetWarning = new FrameLayout(context);
        mNetWarning.setBackgroundColor(Color.BLACK);
        mNetWarning.setVisibility(GONE);
        mNetWarning.setClickable(true);
        LinearLayout warning = new LinearLayout(context);
        warning.setOrientation(LinearLayout.VERTICAL);
        warning.setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText("您正在使用移动网络，继续播放将消耗流量");
        message.setTextColor(Color.WHITE);
        warning.addView(message);
        TextView goOn = new TextView(context);
        goOn.setText("继续播放");
        goOn.setTextColor(Color.WHITE);
        int padding = PlayerUtils.dp2px(context, 12);
        goOn.setPadding(padding, padding, padding, padding);
        goOn.setOnClickListener(v -> {
            mNetWarning.setVisibility(GONE);
            VideoViewManager.instance().setPlayOnMobileNetwork(true);
            mControlWrapper.start();
        });
        warning.addView(goOn);
        mNetWarning.addView(warning, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mNetWarning, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.dkplayer_ic_action_arrow_back);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(v -> {
            if (mPrepareTitleCallback != null) mPrepareTitleCallback.onClickBack();
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
    }

    /** A tap anywhere starts playback. */
    public void setClickStart() {
        setOnClickListener(v -> mControlWrapper.start());
    }

    public void setPrepareCallback(PrepareTitleCallback callback) {
        mPrepareTitleCallback = callback;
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
        switch (playState) {
            case VideoView.STATE_PREPARING:
                bringToFront();
                setVisibility(VISIBLE);
                mStartPlay.setVisibility(GONE);
                mNetWarning.setVisibility(GONE);
                mLoading.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_IDLE:
                setVisibility(VISIBLE);
                bringToFront();
                mLoading.setVisibility(GONE);
                mNetWarning.setVisibility(GONE);
                mStartPlay.setVisibility(VISIBLE);
                mThumb.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_START_ABORT:
                setVisibility(VISIBLE);
                mNetWarning.setVisibility(VISIBLE);
                mNetWarning.bringToFront();
                break;
            default:
                setVisibility(GONE);
                break;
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
