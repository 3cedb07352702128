package com.privetia.app.dkplayer.util.cache;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.CacheWriter;
import androidx.media3.datasource.cache.ContentMetadata;

import com.privetia.app.downoadvideo.DownloadUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Preloads the start of the next short videos into the video cache (ProxyVideoCacheManager), which
 * the players stream through, so a preloaded video starts from the cache.
 */
@OptIn(markerClass = UnstableApi.class)
public class PreloadManager {

    /** How much of each video is preloaded. */
    public static final int PRELOAD_LENGTH = 512 * 1024;

    private static PreloadManager sPreloadManager;

    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private final LinkedHashMap<String, PreloadTask> mPreloadTasks = new LinkedHashMap<>();
    private final Cache mCache;
    private final CacheDataSource.Factory mDataSourceFactory;
    private boolean mIsStartPreload = true;

    public interface PreloadCallback {
        void onError(String errorMessage);

        /** Whether the video's start is in the cache. */
        void onPreloaded(Boolean isPreloaded);
    }

    private PreloadManager(Context context) {
        Context appContext = context.getApplicationContext();
        mCache = ProxyVideoCacheManager.getCache(appContext);
        mDataSourceFactory = new CacheDataSource.Factory()
                .setCache(mCache)
                .setUpstreamDataSourceFactory(new DefaultDataSource.Factory(appContext, DownloadUtil.INSTANCE.getHttpDataSourceFactory()));
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            sPreloadManager = new PreloadManager(context);
        }
        return sPreloadManager;
    }

    /** Queues the preload of [rawUrl] (the item at [position]) unless it is in the cache. */
    public synchronized void addPreloadTask(String rawUrl, int position) {
        if (isPreloaded(rawUrl) || mPreloadTasks.containsKey(rawUrl)) return;
        PreloadTask task = new PreloadTask(rawUrl, position);
        mPreloadTasks.put(rawUrl, task);
        if (mIsStartPreload) task.executeOn(mExecutorService);
    }

    /** While scrolling: stops the preloads behind the scroll direction. */
    public synchronized void pausePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = false;
        for (PreloadTask task : mPreloadTasks.values()) {
            if (isReverseScroll ? task.mPosition >= position : task.mPosition <= position) {
                task.cancel();
            }
        }
    }

    /** After scrolling: starts the preloads ahead in the scroll direction again. */
    public synchronized void resumePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = true;
        for (PreloadTask task : mPreloadTasks.values()) {
            boolean ahead = isReverseScroll ? task.mPosition < position : task.mPosition > position;
            if (ahead && !isPreloaded(task.mRawUrl)) task.executeOn(mExecutorService);
        }
    }

    public synchronized void removePreloadTask(String rawUrl) {
        PreloadTask task = mPreloadTasks.remove(rawUrl);
        if (task != null) task.cancel();
    }

    public synchronized void removeAllPreloadTask() {
        List<PreloadTask> tasks = new ArrayList<>(mPreloadTasks.values());
        mPreloadTasks.clear();
        for (PreloadTask task : tasks) task.cancel();
    }

    /** Whether the start of [rawUrl] (all of it when shorter) is in the cache. */
    public boolean isPreloaded(String rawUrl) {
        long contentLength = ContentMetadata.getContentLength(mCache.getContentMetadata(rawUrl));
        long wanted = contentLength > 0 ? Math.min(PRELOAD_LENGTH, contentLength) : PRELOAD_LENGTH;
        return mCache.getCachedBytes(rawUrl, 0, wanted) >= wanted;
    }

    /** Tells [callback] whether [rawUrl] is preloaded, so playback can start from the cache. */
    public void getPlayUrl(String rawUrl, PreloadCallback callback) {
        try {
            callback.onPreloaded(isPreloaded(rawUrl));
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    /**
     * The URL to play a preloaded video from. The players read the video cache themselves, so it is
     * the video's own URL.
     */
    public String getProxyUrl(String rawUrl) {
        return rawUrl;
    }

    private class PreloadTask implements Runnable {
        final String mRawUrl;
        final int mPosition;
        private Future<?> mFuture;
        private volatile CacheWriter mCacheWriter;
        private volatile boolean mCanceled;

        PreloadTask(String rawUrl, int position) {
            mRawUrl = rawUrl;
            mPosition = position;
        }

        void executeOn(ExecutorService executorService) {
            if (mFuture != null && !mFuture.isDone()) return;
            mCanceled = false;
            mFuture = executorService.submit(this);
        }

        void cancel() {
            mCanceled = true;
            CacheWriter writer = mCacheWriter;
            if (writer != null) writer.cancel();
            if (mFuture != null) mFuture.cancel(false);
        }

        @Override
        public void run() {
            if (mCanceled) return;
            DataSpec dataSpec = new DataSpec.Builder()
                    .setUri(Uri.parse(mRawUrl))
                    .setPosition(0)
                    .setLength(PRELOAD_LENGTH)
                    .setKey(mRawUrl)
                    .build();
            mCacheWriter = new CacheWriter(mDataSourceFactory.createDataSource(), dataSpec, null, null);
            try {
                if (!mCanceled) mCacheWriter.cache();
            } catch (Exception e) {
                // cancelled or unreachable: it is tried again on the next resume
            } finally {
                mCacheWriter = null;
                if (!mCanceled) {
                    synchronized (PreloadManager.this) {
                        mPreloadTasks.remove(mRawUrl);
                    }
                }
            }
        }
    }
}
