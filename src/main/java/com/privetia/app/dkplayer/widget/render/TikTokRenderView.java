/*
 * Decorates another IRenderView: each call is forwarded to the wrapped view except setScaleType,
 * which is dropped. The only scale changes therefore come from setVideoSize, which picks one from
 * the video's shape.
 */
package com.privetia.app.dkplayer.widget.render;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;

/** A render view whose scale follows the video: crop to fill for portrait videos, fit otherwise. */
public class TikTokRenderView implements IRenderView {

    private final IRenderView mProxyRenderView;

    TikTokRenderView(@NonNull IRenderView renderView) {
        mProxyRenderView = renderView;
    }

    @Override
    public void attachToPlayer(@NonNull AbstractPlayer player) {
        mProxyRenderView.attachToPlayer(player);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // A zero or negative dimension is ignored entirely: neither the size nor a scale reaches
        // the wrapped view.
        if (videoWidth > 0 && videoHeight > 0) {
            mProxyRenderView.setVideoSize(videoWidth, videoHeight);
            // For example, 720x1280 (height > width) gets center crop, while 1280x720 or a square
            // 1080x1080 gets the default scale.
            mProxyRenderView.setScaleType(videoHeight > videoWidth
                    ? VideoView.SCREEN_SCALE_CENTER_CROP : VideoView.SCREEN_SCALE_DEFAULT);
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        mProxyRenderView.setVideoRotation(degree);
    }

    /**
     * Left empty, so a scale type set from outside never reaches the wrapped view and the choice
     * from setVideoSize stands.
     */
    @Override
    public void setScaleType(int scaleType) {
        // the scale follows the video size
    }

    @Override
    public View getView() {
        return mProxyRenderView.getView();
    }

    @Override
    public Bitmap doScreenShot() {
        return mProxyRenderView.doScreenShot();
    }

    @Override
    public void release() {
        mProxyRenderView.release();
    }
}
