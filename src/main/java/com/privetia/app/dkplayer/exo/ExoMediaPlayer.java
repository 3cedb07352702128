/*
 * Adapts a media3 ExoPlayer to DKPlayer's AbstractPlayer. DKPlayer calls initPlayer, then a data
 * source, then prepareAsync, and drives playback through the overridden controls, each of which
 * does nothing while no player exists. As its Player.Listener, the class turns ExoPlayer state
 * changes into DKPlayer callbacks on mPlayerEventListener. mIsPreparing routes the first READY to
 * onPrepared, mLastReportedPlaybackState filters repeated states, and mRenderingStartSent makes
 * rendering start fire once per preparation. reset keeps the ExoPlayer for reuse, while release
 * discards it so initPlayer must run again.
 */
package com.privetia.app.dkplayer.exo;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import java.util.Map;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * DKPlayer's player on media3 ExoPlayer. Besides the DKPlayer events it reports position
 * discontinuities and playing changes to an {@link OnPlaybackEventListener}.
 */
@OptIn(markerClass = UnstableApi.class)
public class ExoMediaPlayer extends AbstractPlayer implements Player.Listener {

    /** The media3 events DKPlayer's listener has no method for. */
    public interface OnPlaybackEventListener {
        /**
         * reason is one of media3's Player.DISCONTINUITY_REASON_* values, passed through
         * unchanged.
         */
        void onPositionDiscontinuity(int reason);

        void onIsPlayingChanged(boolean isPlaying);
    }

    /**
     * The application context outlives any activity passed in, so the ExoPlayer built from it
     * keeps no reference to the caller's context.
     */
    private final Context mAppContext;
    private final DataSource.Factory mDataSourceFactory;
    private ExoPlayer mInternalPlayer;
    private MediaItem mMediaItem;
    /**
     * Remembers the last requested speed so prepareAsync can apply it to a new item and getSpeed
     * can answer before a player exists; release sets it back to null, so speed returns to 1.
     */
    private PlaybackParameters mSpeedPlaybackParameters;
    /**
     * The last state forwarded to the listener, compared in onPlaybackStateChanged so a repeated
     * state is not reported twice; reset and release return it to IDLE.
     */
    private int mLastReportedPlaybackState = Player.STATE_IDLE;
    /**
     * True from prepareAsync until the first READY; while set, every other state change is
     * swallowed.
     */
    private boolean mIsPreparing;
    /**
     * Guards sendRenderingStart so MEDIA_INFO_RENDERING_START goes out once per prepareAsync,
     * whether the first frame or the start of playback comes first.
     */
    private boolean mRenderingStartSent;
    private OnPlaybackEventListener mPlaybackEventListener;

    public ExoMediaPlayer(Context context, DataSource.Factory dataSourceFactory) {
        mAppContext = context.getApplicationContext();
        mDataSourceFactory = dataSourceFactory;
    }

    public void setOnPlaybackEventListener(OnPlaybackEventListener listener) {
        mPlaybackEventListener = listener;
    }

    @Override
    public void initPlayer() {
        // The media source factory built on the injected DataSource.Factory determines how every
        // MediaItem's data is fetched.
        mInternalPlayer = new ExoPlayer.Builder(mAppContext)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(mDataSourceFactory))
                .build();
        setOptions();
        // Registered last so no callbacks arrive before the player is configured; release removes
        // it again before releasing.
        mInternalPlayer.addListener(this);
    }

    /** The item to play (with its download properties, MIME type and metadata). */
    public void setMediaItem(MediaItem mediaItem) {
        mMediaItem = mediaItem;
    }

    /** The app passes no headers. */
    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        mMediaItem = MediaItem.fromUri(Uri.parse(path));
    }

    /** Asset descriptors are not played by this player. */
    @Override
    public void setDataSource(AssetFileDescriptor fd) {
    }

    @Override
    public void start() {
        // Each control returns early before initPlayer or after release, so calls in those states
        // have no effect.
        if (mInternalPlayer == null) return;
        mInternalPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        if (mInternalPlayer == null) return;
        mInternalPlayer.setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        if (mInternalPlayer == null) return;
        mInternalPlayer.stop();
    }

    /** Prepares the item; playback starts once it is ready (like DKPlayer's other players). */
    @Override
    public void prepareAsync() {
        // Without initPlayer or an item from setMediaItem or setDataSource, nothing is prepared
        // and no callback follows.
        if (mInternalPlayer == null || mMediaItem == null) return;
        if (mSpeedPlaybackParameters != null) {
            mInternalPlayer.setPlaybackParameters(mSpeedPlaybackParameters);
        }
        // The flags are reset before prepare() so the state changes it causes are read as the
        // preparation phase, and a new rendering start can be sent for this item.
        mIsPreparing = true;
        mRenderingStartSent = false;
        mInternalPlayer.setMediaItem(mMediaItem);
        mInternalPlayer.prepare();
        mInternalPlayer.setPlayWhenReady(true);
    }

    /**
     * Keeps the ExoPlayer and its listener; it clears the item and surface and rewinds the event
     * flags, so the next prepareAsync starts fresh.
     */
    @Override
    public void reset() {
        if (mInternalPlayer != null) {
            mInternalPlayer.stop();
            mInternalPlayer.clearMediaItems();
            mInternalPlayer.setVideoSurface(null);
            mIsPreparing = false;
            mRenderingStartSent = false;
            mLastReportedPlaybackState = Player.STATE_IDLE;
        }
    }

    /**
     * True only while buffering or ready with playWhenReady set; a paused, idle or ended player
     * reports false.
     */
    @Override
    public boolean isPlaying() {
        if (mInternalPlayer == null) return false;
        int state = mInternalPlayer.getPlaybackState();
        if (state == Player.STATE_BUFFERING || state == Player.STATE_READY) {
            return mInternalPlayer.getPlayWhenReady();
        }
        return false;
    }

    @Override
    public void seekTo(long time) {
        if (mInternalPlayer == null) return;
        mInternalPlayer.seekTo(time);
    }

    /**
     * After this every method that needs the player is a no-op or returns 0 until initPlayer is
     * called again.
     */
    @Override
    public void release() {
        if (mInternalPlayer != null) {
            mInternalPlayer.removeListener(this);
            mInternalPlayer.release();
            mInternalPlayer = null;
        }
        mIsPreparing = false;
        mRenderingStartSent = false;
        mLastReportedPlaybackState = Player.STATE_IDLE;
        mSpeedPlaybackParameters = null;
    }

    @Override
    public long getCurrentPosition() {
        if (mInternalPlayer == null) return 0;
        return mInternalPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (mInternalPlayer == null) return 0;
        // ExoPlayer reports an unknown duration, as during preparation or for live streams, as a
        // negative value, which is returned as 0.
        long duration = mInternalPlayer.getDuration();
        return duration < 0 ? 0 : duration;
    }

    @Override
    public int getBufferedPercentage() {
        return mInternalPlayer == null ? 0 : mInternalPlayer.getBufferedPercentage();
    }

    @Override
    public void setSurface(Surface surface) {
        if (mInternalPlayer != null) mInternalPlayer.setVideoSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (mInternalPlayer != null) mInternalPlayer.setVideoSurfaceHolder(holder);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // media3 has one volume for both channels, so the two are averaged: left 1.0 and right 0.0
        // give 0.5.
        if (mInternalPlayer != null) mInternalPlayer.setVolume((leftVolume + rightVolume) / 2);
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (mInternalPlayer != null) {
            // REPEAT_MODE_ALL repeats the whole playlist, which here holds only the one item set
            // by prepareAsync, so that item loops.
            mInternalPlayer.setRepeatMode(isLooping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public void setOptions() {
        // 准备好就开始播放
        if (mInternalPlayer != null) mInternalPlayer.setPlayWhenReady(true);
    }

    @Override
    public void setSpeed(float speed) {
        // Applied at once when a player exists and kept for later; a value of 2f plays at double
        // speed until changed or released.
        PlaybackParameters playbackParameters = new PlaybackParameters(speed);
        mSpeedPlaybackParameters = playbackParameters;
        if (mInternalPlayer != null) mInternalPlayer.setPlaybackParameters(playbackParameters);
    }

    @Override
    public float getSpeed() {
        if (mSpeedPlaybackParameters != null) return mSpeedPlaybackParameters.speed;
        return 1f;
    }

    @Override
    public long getTcpSpeed() {
        return 0;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // With no listener attached, the method returns before any tracking, so mIsPreparing and
        // the last reported state keep their values.
        if (mPlayerEventListener == null) return;
        // During preparation only READY matters: IDLE -> BUFFERING is ignored, READY fires
        // onPrepared, and mLastReportedPlaybackState stays at IDLE, so a later BUFFERING is
        // reported as buffering start.
        if (mIsPreparing) {
            if (playbackState == Player.STATE_READY) {
                mPlayerEventListener.onPrepared();
                mIsPreparing = false;
            }
            return;
        }
        // Drops repeats, so two BUFFERING callbacks in a row yield one BUFFERING_START.
        if (mLastReportedPlaybackState == playbackState) return;
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_START, getBufferedPercentage());
                break;
            case Player.STATE_READY:
                // Buffering end is sent only when READY follows a reported BUFFERING; READY after
                // any other state sends nothing.
                if (mLastReportedPlaybackState == Player.STATE_BUFFERING) {
                    mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_END, getBufferedPercentage());
                }
                break;
            case Player.STATE_ENDED:
                mPlayerEventListener.onCompletion();
                break;
            default:
                break;
        }
        // Updated for every new state, including IDLE and others with no callback, so the next
        // comparison uses the latest state.
        mLastReportedPlaybackState = playbackState;
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        if (mPlayerEventListener != null) mPlayerEventListener.onError();
    }

    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onVideoSizeChanged(videoSize.width, videoSize.height);
            // Rotation info is sent only for a positive unapplied rotation, such as 90; zero sends
            // nothing.
            if (videoSize.unappliedRotationDegrees > 0) {
                mPlayerEventListener.onInfo(MEDIA_INFO_VIDEO_ROTATION_CHANGED, videoSize.unappliedRotationDegrees);
            }
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        sendRenderingStart();
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // A source without pictures (or no surface) renders no frame: playing counts as started.
        if (isPlaying) sendRenderingStart();
        if (mPlaybackEventListener != null) mPlaybackEventListener.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
        if (mPlaybackEventListener != null) mPlaybackEventListener.onPositionDiscontinuity(reason);
    }

    /**
     * Called from both the first rendered frame and the switch to playing; whichever comes first
     * sends the event, and the flag stops the other until reset, release or the next prepareAsync
     * clears it.
     */
    private void sendRenderingStart() {
        if (mPlayerEventListener != null && !mRenderingStartSent) {
            mRenderingStartSent = true;
            mPlayerEventListener.onInfo(MEDIA_INFO_RENDERING_START, 0);
        }
    }
}
