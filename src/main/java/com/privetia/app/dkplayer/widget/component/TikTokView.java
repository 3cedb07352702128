/*
 * Draws a white title label at the bottom-left of the short-video page and passes taps on it to a
 * callback; bindData fills the label from a ShortVideoBean. It joins the controller as a component
 * but ignores every player callback, so it does not hide or change with playback, locking or
 * progress.
 */
package com.privetia.app.dkplayer.widget.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privetia.app.model.ShortVideoBean;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.util.PlayerUtils;

/** The short-video page's overlay: the video's title, which opens its detail. */
public class TikTokView extends FrameLayout implements IControlComponent {

    /** A tap on the title: show the video's detail. */
    public interface TiktokViewCallBack {
        void onClickDetail();
    }

    private final TextView mTitle;
    /**
     * Null until set; taps on the title before then do nothing.
     */
    private TiktokViewCallBack mTiktokViewCallBack;

    public TikTokView(@NonNull Context context) {
        this(context, null);
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(16);
        int padding = PlayerUtils.dp2px(context, 16);
        // The 48 dp bottom padding, against 16 dp on the other sides, keeps the text higher above
        // the bottom edge.
        mTitle.setPadding(padding, padding, padding, PlayerUtils.dp2px(context, 48));
        mTitle.setOnClickListener(v -> {
            if (mTiktokViewCallBack != null) mTiktokViewCallBack.onClickDetail();
        });
        // The label wraps its text, so only the text area responds to taps; the rest of the
        // overlay has no click listener.
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
    }

    public void bindData(ShortVideoBean bean) {
        // The title is the only field of the bean that this view uses.
        mTitle.setText(bean.getTitle());
    }

    public void setTiktokViewCallBack(TiktokViewCallBack callBack) {
        mTiktokViewCallBack = callBack;
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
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
