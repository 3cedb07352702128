package com.privetia.app.dkplayer.exo;

import android.content.Context;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.cache.CacheDataSource;

import com.privetia.app.downoadvideo.DownloadUtil;
import com.privetia.app.ui.player.ExoPlayerCache;

import xyz.doikki.videoplayer.player.PlayerFactory;

/**
 * The app's DKPlayer players (App's player config): media3 players that read downloaded media from
 * the download cache and stream the rest through the video cache (ExoPlayerCache, which the short
 * videos preload into).
 */
@OptIn(markerClass = UnstableApi.class)
public class ExoMediaPlayerFactory extends PlayerFactory<ExoMediaPlayer> {

    public static ExoMediaPlayerFactory create() {
        return new ExoMediaPlayerFactory();
    }

    @Override
    public ExoMediaPlayer createPlayer(Context context) {
        Context appContext = context.getApplicationContext();
        CacheDataSource.Factory videoCacheFactory = new CacheDataSource.Factory()
                .setCache(ExoPlayerCache.INSTANCE.getInstance(appContext))
                .setUpstreamDataSourceFactory(new DefaultDataSource.Factory(appContext, DownloadUtil.INSTANCE.getHttpDataSourceFactory()));
        return new ExoMediaPlayer(appContext, DownloadUtil.INSTANCE.getReadOnlyDataSourceFactory(appContext, videoCacheFactory));
    }
}
