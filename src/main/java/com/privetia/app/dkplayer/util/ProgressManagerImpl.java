/*
 * Keeps resume positions in one static LRU map that every instance shares, keyed by the URL's hash
 * code. Saving a zero position removes the entry instead of storing 0. An empty URL is ignored on
 * save and reads back as 0.
 */
package com.privetia.app.dkplayer.util;

import android.text.TextUtils;
import android.util.LruCache;

import xyz.doikki.videoplayer.player.ProgressManager;

/** Where each of the last 100 videos stopped (by URL), so a video played again resumes there. */
public class ProgressManagerImpl extends ProgressManager {

    /**
     * The capacity counts entries, so storing a 101st distinct key evicts the least recently used
     * one.
     */
    private static final LruCache<Integer, Long> mCache = new LruCache<>(100);

    @Override
    public void saveProgress(String url, long progress) {
        if (TextUtils.isEmpty(url)) return;
        if (progress == 0) {
            clearSavedProgressByUrl(url);
            return;
        }
        mCache.put(url.hashCode(), progress);
    }

    @Override
    public long getSavedProgress(String url) {
        if (TextUtils.isEmpty(url)) return 0;
        Long pro = mCache.get(url.hashCode());
        return pro == null ? 0 : pro;
    }

    public void clearSavedProgressByUrl(String url) {
        mCache.remove(url.hashCode());
    }
}
