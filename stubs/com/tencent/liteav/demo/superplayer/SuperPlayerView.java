// Stand-in for the SuperPlayer module's player view (not served): a plain player over media3 ExoPlayer with the members the app calls.
package com.tencent.liteav.demo.superplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.tencent.liteav.demo.superplayer.model.BarrageBean;
import com.tencent.liteav.demo.superplayer.model.utils.VideoGestureDetector;
import com.tencent.liteav.demo.superplayer.ui.player.AbsPlayer;
import com.tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer;
import com.tencent.liteav.demo.superplayer.ui.player.OnFullScreenDanmakuListener;
import com.tencent.liteav.demo.superplayer.ui.player.WindowPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Plays one source at a time with an ExoPlayer shown in a PlayerView, under a danmaku layer and
 * the window or fullscreen controls. Keeps the mode, the state, the start time and the speeds,
 * and reports to the registered OnSuperPlayerViewCallback: progress every second (in seconds),
 * playing, end, errors, mode changes and the controls' buttons.
 * A tap shows/hides the controls, a double tap plays/pauses, a long press plays at the double
 * speed while held, and (unless disabled) a swipe seeks or sets brightness/volume.
 */
public class SuperPlayerView extends FrameLayout {

    public interface OnSuperPlayerViewCallback {
        /** The controls appeared. */
        void onShow(SuperPlayerDef.PlayerMode playerMode);

        /** The controls went away. */
        void onHide(SuperPlayerDef.PlayerMode playerMode);

        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        /** The back button of the window controls. */
        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void onShowCacheListClick();

        void onCollectionSelect();

        void onPlayEnd();

        /** Playback failed; code is media3's PlaybackException error code. */
        void onError(int code);

        /** A new source is ready: time to load its danmaku. */
        void onGetDankmu();

        /** The episodes button of the fullscreen controls. */
        void onAnthology();

        void onPlayNextVod();

        void onPlayPreVod();

        /** Playback started or resumed. */
        void onPlaying();

        void onChangeSource();

        /** The source button, or showSwitchResource(). */
        void onSwitchSource();

        /** The cast button. */
        void onScreen();

        /** The scale button. */
        void onScreenScale();

        /** Position and duration, in seconds; at the end current equals duration. */
        void onPlayProgress(long current, long duration);
    }

    private static final long PROGRESS_INTERVAL_MS = 1000;
    private static final long CONTROLS_HIDE_DELAY_MS = 5000;

    private final PlayerView videoView;
    private final DanmakuView danmakuView;
    private final WindowPlayer windowPlayer;
    private final FullScreenPlayer fullScreenPlayer;
    private final VideoGestureDetector videoGestureDetector;
    private final GestureDetector gestureDetector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTick = this::reportProgress;
    private final Runnable hideControls = this::hideControls;

    private ExoPlayer player;
    private OnSuperPlayerViewCallback callback;
    private OnFullScreenDanmakuListener danmakuListener;
    private SuperPlayerDef.PlayerMode playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    private SuperPlayerDef.PlayerState playerState = SuperPlayerDef.PlayerState.INIT;
    private SuperPlayerModel model;
    private String videoId;
    /** where the next source starts, in seconds */
    private int startTime;
    private float speed = 1.0f;
    private float doubleSpeed = 2.0f;
    private boolean speedBoosting;
    private boolean needToPause;
    private boolean gestureDisabled;
    private boolean qualityVisible = true;
    private boolean danmakuRequested;
    private boolean controlsShown;
    private int seekGestureProgress = -1;
    private int windowWidth;
    private int windowHeight;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xFF000000);
        videoView = new PlayerView(context);
        videoView.setUseController(false);
        videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        danmakuView = new DanmakuView(context);
        addView(danmakuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        AbsPlayer.Controller controller = new ControlsController();
        windowPlayer = new WindowPlayer(context);
        windowPlayer.setController(controller);
        addView(windowPlayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullScreenPlayer = new FullScreenPlayer(context);
        fullScreenPlayer.setController(controller);
        fullScreenPlayer.setVisibility(GONE);
        addView(fullScreenPlayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        videoGestureDetector = new VideoGestureDetector(context);
        videoGestureDetector.setVideoGestureListener(new VideoGestureDetector.VideoGestureListener() {
            @Override
            public void onBrightnessGesture(float newBrightness) {
                AbsPlayer.mScreenBrightness = newBrightness;
            }

            @Override
            public void onVolumeGesture(float volumeProgress) {
            }

            @Override
            public void onSeekGesture(int seekProgress, MotionEvent first, MotionEvent end) {
                seekGestureProgress = seekProgress;
                long duration = durationSeconds();
                currentControls().updateVideoProgress(duration * seekProgress / 100, duration, 0);
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                long duration = durationSeconds();
                int percent = duration > 0 ? (int) (positionSeconds() * 100 / duration) : 0;
                videoGestureDetector.reset(getWidth(), percent);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (controlsShown) {
                    hideControls();
                } else {
                    showControls();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!isLocked()) {
                    togglePlay();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (!isLocked() && player != null && player.isPlaying()) {
                    speedBoosting = true;
                    player.setPlaybackSpeed(doubleSpeed);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (gestureDisabled || isLocked() || e1 == null || playerMode == SuperPlayerDef.PlayerMode.FLOAT) {
                    return false;
                }
                videoGestureDetector.check(getHeight(), e1, e2, distanceX, distanceY);
                return true;
            }
        });
    }

    // ---- state the app reads ----

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return playerMode;
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return playerState;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** The stand-in has no VIP preview view. */
    public boolean isShowingVipView() {
        return false;
    }

    public int getStartTime() {
        return startTime;
    }

    /** Where the next playWithModel() starts, in seconds. */
    public void setStartTime(int startTime) {
        this.startTime = Math.max(0, startTime);
    }

    public FullScreenPlayer getFullScreen() {
        return fullScreenPlayer;
    }

    public WindowPlayer getWindowPlayer() {
        return windowPlayer;
    }

    // ---- listeners ----

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    public void setOnFullScreenDanmakuListener(OnFullScreenDanmakuListener listener) {
        this.danmakuListener = listener;
    }

    // ---- playback ----

    /**
     * Plays model.url (http(s) or a local path) from the start time, sending headers (a
     * "User-Agent" entry becomes the user agent) with each request.
     */
    public void playWithModel(SuperPlayerModel model, Map<String, String> headers) {
        this.model = model;
        danmakuRequested = false;
        String url = model == null ? null : model.url;
        if (TextUtils.isEmpty(url)) {
            stopProgress();
            setState(SuperPlayerDef.PlayerState.END);
            if (callback != null) {
                callback.onError(PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND);
            }
            return;
        }
        MediaSource source;
        try {
            // This stub plays only model.url; the SuperPlayer module can also play a Tencent Cloud
            // VOD file by its file ID, and this stub has no path for that.
            source = mediaSourceFactory(headers).createMediaSource(MediaItem.fromUri(url));
        } catch (RuntimeException e) {
            // no media3 module for this kind of source
            stopProgress();
            setState(SuperPlayerDef.PlayerState.END);
            if (callback != null) {
                callback.onError(PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED);
            }
            return;
        }
        ExoPlayer exo = ensurePlayer();
        exo.setMediaSource(source, startTime * 1000L);
        exo.setPlaybackSpeed(speed);
        exo.setPlayWhenReady(model.playAction == 0 && !needToPause);
        exo.prepare();
        setState(SuperPlayerDef.PlayerState.LOADING);
        updateState();
        startProgress();
    }

    public void updateTitle(String title) {
        windowPlayer.updateTitle(title);
        fullScreenPlayer.updateTitle(title);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /** 0 fills the view (cropping the picture), 1 fits the whole picture in it. */
    public void setRenderMode(int renderMode) {
        videoView.setResizeMode(renderMode == 0 ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM : AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    /** true turns the swipe gestures (seek, brightness, volume) off. */
    public void disableGesture(boolean disable) {
        gestureDisabled = disable;
    }

    /** Whether a quality choice would show; the stand-in plays one quality and has no such choice. */
    public void setQualityVisible(boolean visible) {
        qualityVisible = visible;
    }

    /** Stops playback and drops the source; the state becomes END. */
    public void stopPlay() {
        stopProgress();
        if (player != null) {
            player.stop();
            player.clearMediaItems();
        }
        setState(SuperPlayerDef.PlayerState.END);
    }

    /** Stops and clears the source, its progress and danmaku request; the state becomes INIT. */
    public void resetPlayer() {
        stopPlay();
        model = null;
        danmakuRequested = false;
        seekGestureProgress = -1;
        windowPlayer.updateVideoProgress(0, 0, 0);
        fullScreenPlayer.updateVideoProgress(0, 0, 0);
        setState(SuperPlayerDef.PlayerState.INIT);
    }

    /** Frees the ExoPlayer; a later playWithModel() makes a new one. */
    public void release() {
        stopProgress();
        handler.removeCallbacksAndMessages(null);
        videoView.setPlayer(null);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void onPause() {
        if (player != null && player.getPlayWhenReady()) {
            player.pause();
        }
        updateState();
    }

    /** Resumes what onPause() (or the user) paused. */
    public void onResume() {
        if (player != null && playerState == SuperPlayerDef.PlayerState.PAUSE) {
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                return;
            }
            player.play();
        }
        updateState();
    }

    /** While true, a source that becomes ready stays paused (the page is in the background). */
    public void setNeedToPause(boolean needToPause) {
        this.needToPause = needToPause;
    }

    // ---- modes ----

    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        if (mode != playerMode) {
            handleSwitchPlayMode(mode);
        }
    }

    /**
     * Fullscreen fills the parent and turns the activity to landscape; window puts back the size
     * and portrait; float (picture-in-picture) hides the controls.
     */
    public void handleSwitchPlayMode(SuperPlayerDef.PlayerMode mode) {
        SuperPlayerDef.PlayerMode old = playerMode;
        Activity activity = activity();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (mode == SuperPlayerDef.PlayerMode.FULLSCREEN && old != SuperPlayerDef.PlayerMode.FULLSCREEN) {
            if (params != null) {
                windowWidth = params.width;
                windowHeight = params.height;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(params);
            }
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (mode != SuperPlayerDef.PlayerMode.FULLSCREEN && old == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            if (params != null) {
                params.width = windowWidth;
                params.height = windowHeight;
                setLayoutParams(params);
            }
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        hideControls();
        playerMode = mode;
        // In FLOAT this stub only hides both control sets and leaves the picture where it is,
        // while the SuperPlayer module moves playback into a separate small floating player.
        windowPlayer.setVisibility(mode == SuperPlayerDef.PlayerMode.WINDOW ? VISIBLE : GONE);
        fullScreenPlayer.setVisibility(mode == SuperPlayerDef.PlayerMode.FULLSCREEN ? VISIBLE : GONE);
        if (callback == null) {
            return;
        }
        if (mode == SuperPlayerDef.PlayerMode.FULLSCREEN && old != SuperPlayerDef.PlayerMode.FULLSCREEN) {
            callback.onStartFullScreenPlay();
        } else if (mode != SuperPlayerDef.PlayerMode.FULLSCREEN && old == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            callback.onStopFullScreenPlay();
        }
        if (mode == SuperPlayerDef.PlayerMode.FLOAT && old != SuperPlayerDef.PlayerMode.FLOAT) {
            callback.onStartFloatWindowPlay();
        }
    }

    /** Asks the app to show its source list (onSwitchSource). */
    public void showSwitchResource() {
        if (callback != null) {
            callback.onSwitchSource();
        }
    }

    // ---- danmaku ----

    public void danmuClear() {
        danmakuView.clear();
    }

    /** Shows (true) or hides the danmaku layer. */
    public void onDanmuToggle(boolean on) {
        if (on) {
            danmakuView.show();
        } else {
            danmakuView.hide();
        }
    }

    /** Adds one item; one the user just sent (isSelf) without a time goes at the current position. */
    public void addDmaku(BarrageBean barrage, boolean isSelf) {
        if (barrage == null) {
            return;
        }
        if (isSelf && barrage.time <= 0 && player != null) {
            barrage.setTime(player.getCurrentPosition());
        }
        danmakuView.addDanmaku(barrage);
    }

    public void adDmakuList(List<BarrageBean> barrages) {
        if (barrages != null) {
            danmakuView.addDanmakus(barrages);
        }
    }

    /** Moves the danmaku layer to a time in ms. */
    public void dmakuSeekTo(long timeMs) {
        danmakuView.seekTo(timeMs);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (seekGestureProgress >= 0) {
                if (player != null) {
                    long durationMs = player.getDuration();
                    if (durationMs != C.TIME_UNSET) {
                        player.seekTo(durationMs * seekGestureProgress / 100);
                        danmakuView.seekTo(durationMs * seekGestureProgress / 100);
                    }
                }
                seekGestureProgress = -1;
            }
            if (speedBoosting) {
                speedBoosting = false;
                if (player != null) {
                    player.setPlaybackSpeed(speed);
                }
            }
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // a brightness set by swipe in an earlier player stays
        Activity activity = activity();
        if (activity != null && AbsPlayer.mScreenBrightness >= 0 && AbsPlayer.mScreenBrightness <= 1) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.screenBrightness = AbsPlayer.mScreenBrightness;
            activity.getWindow().setAttributes(params);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(hideControls);
        super.onDetachedFromWindow();
    }

    // ---- inside ----

    private ExoPlayer ensurePlayer() {
        if (player == null) {
            player = new ExoPlayer.Builder(getContext()).build();
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    if (playbackState == Player.STATE_READY) {
                        if (needToPause && player.getPlayWhenReady()) {
                            player.pause();
                        }
                        if (!danmakuRequested) {
                            danmakuRequested = true;
                            if (callback != null) {
                                callback.onGetDankmu();
                            }
                        }
                    } else if (playbackState == Player.STATE_ENDED) {
                        stopProgress();
                        long duration = durationSeconds();
                        windowPlayer.updateVideoProgress(duration, duration, duration);
                        fullScreenPlayer.updateVideoProgress(duration, duration, duration);
                        setState(SuperPlayerDef.PlayerState.END);
                        if (callback != null) {
                            callback.onPlayProgress(duration, duration);
                            callback.onPlayEnd();
                        }
                        return;
                    }
                    updateState();
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    updateState();
                }

                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    updateState();
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    stopProgress();
                    setState(SuperPlayerDef.PlayerState.END);
                    if (callback != null) {
                        callback.onError(error.errorCode);
                    }
                }
            });
            videoView.setPlayer(player);
        }
        return player;
    }

    private DefaultMediaSourceFactory mediaSourceFactory(Map<String, String> headers) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
        if (headers != null && !headers.isEmpty()) {
            Map<String, String> properties = new HashMap<>(headers);
            String userAgent = properties.remove("User-Agent");
            if (!TextUtils.isEmpty(userAgent)) {
                http.setUserAgent(userAgent);
            }
            http.setDefaultRequestProperties(properties);
        }
        return new DefaultMediaSourceFactory(new DefaultDataSource.Factory(getContext(), http));
    }

    /** The state from the ExoPlayer; an idle player (stopped or failed) keeps the state it has. */
    private void updateState() {
        if (player == null) {
            return;
        }
        int playbackState = player.getPlaybackState();
        if (playbackState == Player.STATE_IDLE) {
            return;
        }
        if (playbackState == Player.STATE_ENDED) {
            setState(SuperPlayerDef.PlayerState.END);
        } else if (!player.getPlayWhenReady()) {
            setState(SuperPlayerDef.PlayerState.PAUSE);
        } else if (player.isPlaying()) {
            setState(SuperPlayerDef.PlayerState.PLAYING);
        } else {
            setState(SuperPlayerDef.PlayerState.LOADING);
        }
    }

    private void setState(SuperPlayerDef.PlayerState state) {
        if (state == playerState) {
            return;
        }
        playerState = state;
        windowPlayer.updatePlayState(state);
        fullScreenPlayer.updatePlayState(state);
        if (state == SuperPlayerDef.PlayerState.PLAYING && callback != null) {
            callback.onPlaying();
        }
    }

    private void startProgress() {
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    private void stopProgress() {
        handler.removeCallbacks(progressTick);
    }

    /** Every second while a source is loaded: controls, danmaku time and onPlayProgress. */
    private void reportProgress() {
        if (player == null || model == null) {
            return;
        }
        long duration = durationSeconds();
        long current = positionSeconds();
        // the last second is reported as the end only once playback has ended
        if (duration > 0 && current >= duration) {
            current = duration - 1;
        }
        long buffered = player.getBufferedPosition() / 1000;
        windowPlayer.updateVideoProgress(current, duration, buffered);
        fullScreenPlayer.updateVideoProgress(current, duration, buffered);
        danmakuView.seekTo(player.getCurrentPosition());
        if (callback != null) {
            callback.onPlayProgress(current, duration);
        }
        handler.postDelayed(progressTick, PROGRESS_INTERVAL_MS);
    }

    private long durationSeconds() {
        if (player == null) {
            return 0;
        }
        long duration = player.getDuration();
        return duration == C.TIME_UNSET ? 0 : duration / 1000;
    }

    private long positionSeconds() {
        return player == null ? 0 : player.getCurrentPosition() / 1000;
    }

    private boolean isLocked() {
        return playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN && fullScreenPlayer.mLockScreen;
    }

    private AbsPlayer currentControls() {
        return playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN ? fullScreenPlayer : windowPlayer;
    }

    private void showControls() {
        if (playerMode == SuperPlayerDef.PlayerMode.FLOAT) {
            return;
        }
        currentControls().showControls();
        controlsShown = true;
        handler.removeCallbacks(hideControls);
        handler.postDelayed(hideControls, CONTROLS_HIDE_DELAY_MS);
        if (callback != null) {
            callback.onShow(playerMode);
        }
    }

    private void hideControls() {
        handler.removeCallbacks(hideControls);
        windowPlayer.hideControls();
        fullScreenPlayer.hideControls();
        if (controlsShown) {
            controlsShown = false;
            if (callback != null) {
                callback.onHide(playerMode);
            }
        }
    }

    private void togglePlay() {
        if (player == null) {
            return;
        }
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0);
            player.play();
            startProgress();
        } else if (player.getPlayWhenReady()) {
            player.pause();
        } else {
            player.play();
        }
        updateState();
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** What the window and fullscreen controls' buttons do. */
    private class ControlsController implements AbsPlayer.Controller {
        @Override
        public void togglePlay() {
            SuperPlayerView.this.togglePlay();
        }

        @Override
        public void seekTo(int seconds) {
            if (player != null) {
                player.seekTo(seconds * 1000L);
                danmakuView.seekTo(seconds * 1000L);
            }
        }

        @Override
        public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
            SuperPlayerView.this.switchPlayMode(mode);
        }

        @Override
        public void back() {
            if (callback != null) {
                callback.onClickSmallReturnBtn();
            }
        }

        @Override
        public void setSpeed(float newSpeed) {
            speed = newSpeed;
            if (player != null && !speedBoosting) {
                player.setPlaybackSpeed(newSpeed);
            }
        }

        @Override
        public void setDoubleSpeed(float newSpeed) {
            doubleSpeed = newSpeed;
        }

        @Override
        public float getSpeed() {
            return speed;
        }

        @Override
        public float getDoubleSpeed() {
            return doubleSpeed;
        }

        @Override
        public void setMirror(boolean mirror) {
            View surface = videoView.getVideoSurfaceView();
            if (surface != null) {
                surface.setScaleX(mirror ? -1f : 1f);
            }
        }

        @Override
        public void playNext() {
            if (callback != null) {
                callback.onPlayNextVod();
            }
        }

        @Override
        public void playPrevious() {
            if (callback != null) {
                callback.onPlayPreVod();
            }
        }

        @Override
        public void switchSource() {
            showSwitchResource();
        }

        @Override
        public void anthology() {
            if (callback != null) {
                callback.onAnthology();
            }
        }

        @Override
        public void cast() {
            if (callback != null) {
                callback.onScreen();
            }
        }

        @Override
        public void scale() {
            if (callback != null) {
                callback.onScreenScale();
            }
        }

        @Override
        public void toggleDanmaku() {
            if (danmakuListener != null) {
                danmakuListener.danmakuOpen();
            }
        }

        @Override
        public void sendDanmaku() {
            if (danmakuListener != null) {
                danmakuListener.sendDanmaku();
            }
        }
    }
}
