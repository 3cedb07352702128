// Stand-in for the SuperPlayer module's fullscreen controls (not served): the members the app calls.
package com.tencent.liteav.demo.superplayer.ui.player;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen;

import java.util.ArrayList;

/**
 * Controls of the fullscreen (landscape) player: back, title and settings on top; a lock on the
 * left; seek bar and time, then play, previous, next, danmaku, source, episodes, cast and scale
 * below. The settings panel (moreView) slides in on the right. While paused it shows the pause
 * advert, if one was set.
 */
public class FullScreenPlayer extends AbsPlayer {

    /** A source line picked in a source list. */
    public interface ResourceClickListener {
        void onClick(int position);
    }

    /** The screen lock: while on, only the lock button shows and gestures do nothing. */
    public boolean mLockScreen;

    private final LinearLayout topBar;
    private final LinearLayout bottomBar;
    private final TextView lockButton;
    private final VodMoreViewFullScreen moreView;
    private final ImageView adView;
    /** The source list is shown by the app (onSwitchSource); this adapter keeps the selected line. */
    private final ReSourceAdapter fullScreenResourceAdapter;
    private String adImageUrl;
    private String adLinkUrl;

    public FullScreenPlayer(Context context) {
        this(context, null);
    }

    public FullScreenPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        moreView = new VodMoreViewFullScreen(context);
        moreView.setVisibility(GONE);
        moreView.setCallback(new VodMoreViewFullScreen.Callback() {
            @Override
            public void onSpeedChange(float speedLevel) {
                if (controller != null) {
                    controller.setSpeed(speedLevel);
                }
            }

            @Override
            public void onDoubleSpeedChange(float doubleSpeed) {
                if (controller != null) {
                    controller.setDoubleSpeed(doubleSpeed);
                }
            }

            @Override
            public void onMirrorChange(boolean isMirror) {
                if (controller != null) {
                    controller.setMirror(isMirror);
                }
            }

            @Override
            public void onHWAcceleration(boolean isAccelerate) {
                // decoding is media3's choice here: nothing to switch
            }

            @Override
            public void onSwitchPIP(Boolean isOpen) {
                // the activity enters picture-in-picture itself, told by the panel's SkipCallBack.switchPIP
            }
        });

        topBar = bar();
        topBar.addView(button("返回", v -> {
            if (controller != null) {
                controller.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
            }
        }));
        topBar.addView(titleView, weighted());
        topBar.addView(button("设置", v -> {
            moreView.setVisibility(moreView.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }));
        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.VERTICAL);
        bottomBar.setBackgroundColor(0x80000000);
        LinearLayout progressRow = bar();
        progressRow.setBackground(null);
        progressRow.addView(seekBar, weighted());
        progressRow.addView(timeView);
        bottomBar.addView(progressRow);
        LinearLayout buttons = bar();
        buttons.setBackground(null);
        buttons.addView(playButton);
        buttons.addView(button("上一集", v -> {
            if (controller != null) {
                controller.playPrevious();
            }
        }));
        buttons.addView(button("下一集", v -> {
            if (controller != null) {
                controller.playNext();
            }
        }));
        buttons.addView(new View(context), weighted());
        buttons.addView(button("弹幕", v -> {
            if (controller != null) {
                controller.toggleDanmaku();
            }
        }));
        buttons.addView(button("发弹幕", v -> {
            if (controller != null) {
                controller.sendDanmaku();
            }
        }));
        buttons.addView(button("换源", v -> {
            if (controller != null) {
                controller.switchSource();
            }
        }));
        buttons.addView(button("选集", v -> {
            if (controller != null) {
                controller.anthology();
            }
        }));
        buttons.addView(button("投屏", v -> {
            if (controller != null) {
                controller.cast();
            }
        }));
        buttons.addView(button("比例", v -> {
            if (controller != null) {
                controller.scale();
            }
        }));
        bottomBar.addView(buttons);
        addView(bottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        lockButton = button("锁定", v -> setLocked(!mLockScreen));
        addView(lockButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        adView = new ImageView(context);
        adView.setAdjustViewBounds(true);
        adView.setVisibility(GONE);
        adView.setOnClickListener(v -> openAdLink());
        addView(adView, new LayoutParams(dp(320), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        addView(moreView, new LayoutParams(dp(300), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));

        fullScreenResourceAdapter = new ReSourceAdapter(context, new ArrayList<>(), 0, 0, null);
        hideControls();
    }

    public VodMoreViewFullScreen getMoreView() {
        return moreView;
    }

    public ReSourceAdapter getFullScreenResourceAdapter() {
        return fullScreenResourceAdapter;
    }

    /** The advert shown while paused: its image and the page a tap opens. */
    public void setPlayerAdModel(String imageUrl, String linkUrl) {
        adImageUrl = imageUrl;
        adLinkUrl = linkUrl;
    }

    @Override
    public void updatePlayState(SuperPlayerDef.PlayerState state) {
        super.updatePlayState(state);
        if (state == SuperPlayerDef.PlayerState.PAUSE && !TextUtils.isEmpty(adImageUrl)) {
            Glide.with(getContext()).load(adImageUrl).into(adView);
            adView.setVisibility(VISIBLE);
        } else {
            adView.setVisibility(GONE);
        }
    }

    @Override
    public void showControls() {
        lockButton.setVisibility(VISIBLE);
        topBar.setVisibility(mLockScreen ? GONE : VISIBLE);
        bottomBar.setVisibility(mLockScreen ? GONE : VISIBLE);
    }

    @Override
    public void hideControls() {
        lockButton.setVisibility(GONE);
        topBar.setVisibility(GONE);
        bottomBar.setVisibility(GONE);
        moreView.setVisibility(GONE);
    }

    private void setLocked(boolean locked) {
        mLockScreen = locked;
        lockButton.setText(locked ? "解锁" : "锁定");
        if (locked) {
            moreView.setVisibility(GONE);
        }
        showControls();
    }

    private void openAdLink() {
        if (TextUtils.isEmpty(adLinkUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adLinkUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app for the link: the advert stays as it is
        }
    }
}
