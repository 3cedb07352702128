package com.privetia.app.dkplayer.widget.videoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;

import com.privetia.app.dkplayer.exo.ExoMediaPlayer;
import com.privetia.app.dkplayer.exo.ExoMediaPlayerFactory;

import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * The offline player's video view: plays a media3 MediaItem (with its download properties) on
 * ExoMediaPlayer, and tells listeners of type {@link OnStateChangeListener} about position
 * discontinuities and playing changes as well.
 */
public class Exo3VideoView extends BaseVideoView<ExoMediaPlayer> {

    /** DKPlayer's state listener with the two media3 events the player screens use. */
    public interface OnStateChangeListener extends BaseVideoView.OnStateChangeListener {
        /** A seek or a jump (media3 Player.DISCONTINUITY_REASON_*). */
        void onPositionDiscontinuity(int reason);

        void onIsPlayingChanged(boolean isPlaying);
    }

    private MediaItem mMediaItem;

    public Exo3VideoView(@NonNull Context context) {
        this(context, null);
    }

    public Exo3VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Exo3VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPlayerFactory(ExoMediaPlayerFactory.create());
    }

    /** The item start() plays next. */
    public void setMediaItem(MediaItem mediaItem) {
        mMediaItem = mediaItem;
        mUrl = mediaItem.localConfiguration != null ? mediaItem.localConfiguration.uri.toString() : null;
    }

    @Override
    protected void initPlayer() {
        super.initPlayer();
        mMediaPlayer.setOnPlaybackEventListener(new ExoMediaPlayer.OnPlaybackEventListener() {
            @Override
            public void onPositionDiscontinuity(int reason) {
                if (mOnStateChangeListeners == null) return;
                for (BaseVideoView.OnStateChangeListener listener : mOnStateChangeListeners) {
                    if (listener instanceof OnStateChangeListener) {
                        ((OnStateChangeListener) listener).onPositionDiscontinuity(reason);
                    }
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (mOnStateChangeListeners == null) return;
                for (BaseVideoView.OnStateChangeListener listener : mOnStateChangeListeners) {
                    if (listener instanceof OnStateChangeListener) {
                        ((OnStateChangeListener) listener).onIsPlayingChanged(isPlaying);
                    }
                }
            }
        });
    }

    @Override
    protected boolean prepareDataSource() {
        if (mMediaItem != null) {
            mMediaPlayer.setMediaItem(mMediaItem);
            return true;
        }
        return super.prepareDataSource();
    }

    /** Scales the picture in place (cast panel beside it), shifted by translateX pixels. */
    public void scalePlayerView(float scaleX, float scaleY, int translateX) {
        mPlayerContainer.setPivotX(mPlayerContainer.getWidth() / 2f);
        mPlayerContainer.setPivotY(0f);
        mPlayerContainer.setScaleX(scaleX);
        mPlayerContainer.setScaleY(scaleY);
        mPlayerContainer.setTranslationX(translateX);
    }
}
