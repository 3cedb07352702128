// Stand-in for the SuperPlayer module's swipe-gesture helper (not served): brightness, volume and seek by swipe.
package com.tencent.liteav.demo.superplayer.model.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * Turns one swipe into one kind of change, chosen by its first movement: sideways seeks, up/down on
 * the left half sets the screen brightness, up/down on the right half sets the music volume.
 * Call reset() when a touch begins and check() for each scroll step of it.
 */
public class VideoGestureDetector {

    public interface VideoGestureListener {
        /** The window brightness just set, 0.01..1. */
        void onBrightnessGesture(float newBrightness);

        /** The music volume just set, as a percentage 0..100. */
        void onVolumeGesture(float volumeProgress);

        /** The seek target as a percentage 0..100 of the video. */
        void onSeekGesture(int seekProgress, MotionEvent first, MotionEvent end);
    }

    private static final int NONE = 0;
    private static final int SEEK = 1;
    private static final int BRIGHTNESS = 2;
    private static final int VOLUME = 3;

    private final Context context;
    private final AudioManager audioManager;
    private VideoGestureListener listener;
    private int scrollMode = NONE;
    private int videoWidth;
    private int downProgress;
    private float downBrightness;
    private int downVolume;

    public VideoGestureDetector(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new touch.
     *
     * @param videoWidth   width of the touched view, px
     * @param seekProgress current playback position as a percentage 0..100
     */
    public void reset(int videoWidth, int seekProgress) {
        this.scrollMode = NONE;
        this.videoWidth = videoWidth;
        this.downProgress = seekProgress;
        this.downBrightness = currentBrightness();
        this.downVolume = audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * One scroll step of the touch.
     *
     * @param height    height of the touched view, px: a full-height swipe is the whole range
     * @param downEvent where the touch began
     * @param moveEvent where it is now
     */
    public void check(int height, MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        if (downEvent == null || moveEvent == null) {
            return;
        }
        if (scrollMode == NONE) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                scrollMode = SEEK;
            } else {
                scrollMode = downEvent.getX() < videoWidth / 2f ? BRIGHTNESS : VOLUME;
            }
        }
        float rise = (downEvent.getY() - moveEvent.getY()) / Math.max(1, height);
        switch (scrollMode) {
            case BRIGHTNESS: {
                float brightness = Math.max(0.01f, Math.min(1f, downBrightness + rise));
                Window window = windowOf(context);
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.screenBrightness = brightness;
                    window.setAttributes(params);
                }
                if (listener != null) {
                    listener.onBrightnessGesture(brightness);
                }
                break;
            }
            case VOLUME: {
                if (audioManager == null) {
                    break;
                }
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int volume = Math.max(0, Math.min(max, Math.round(downVolume + rise * max)));
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                if (listener != null) {
                    listener.onVolumeGesture(max == 0 ? 0f : volume * 100f / max);
                }
                break;
            }
            case SEEK: {
                float moved = (moveEvent.getX() - downEvent.getX()) / Math.max(1, videoWidth);
                int progress = Math.max(0, Math.min(100, Math.round(downProgress + moved * 100)));
                if (listener != null) {
                    listener.onSeekGesture(progress, downEvent, moveEvent);
                }
                break;
            }
            default:
                break;
        }
    }

    /** The window's brightness, or the system setting while the window follows it. */
    private float currentBrightness() {
        Window window = windowOf(context);
        if (window != null && window.getAttributes().screenBrightness >= 0) {
            return window.getAttributes().screenBrightness;
        }
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
        } catch (Settings.SettingNotFoundException e) {
            return 0.5f;
        }
    }

    private static Window windowOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).getWindow();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
