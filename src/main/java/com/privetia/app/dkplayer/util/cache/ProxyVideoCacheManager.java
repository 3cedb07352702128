package com.privetia.app.dkplayer.util.cache;

import android.content.Context;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.cache.Cache;

import com.privetia.app.ui.player.ExoPlayerCache;

import java.util.ArrayList;

/** The video cache the short videos are preloaded into and streamed through (ExoPlayerCache). */
@OptIn(markerClass = UnstableApi.class)
public class ProxyVideoCacheManager {

    private ProxyVideoCacheManager() {
    }

    public static Cache getCache(Context context) {
        return ExoPlayerCache.INSTANCE.getInstance(context.getApplicationContext());
    }

    /** Empties the video cache. */
    public static void clearAllCache(Context context) {
        Cache cache = getCache(context);
        for (String key : new ArrayList<>(cache.getKeys())) {
            cache.removeResource(key);
        }
    }
}
