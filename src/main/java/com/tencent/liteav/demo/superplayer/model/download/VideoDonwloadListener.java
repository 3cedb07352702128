package com.tencent.liteav.demo.superplayer.model.download;

import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

/**
 * 进行错误和状态监听
 */
public interface VideoDonwloadListener {

    /**
     * 下载错误监听
     *
     * @param taskModel 保存下载信息
     * @param errorId   错误id
     * @param message   错误message
     */
    void onDownloadError(TXVodDownloadMediaInfo taskModel, int errorId, String message);

    /**
     * 下载状态监听
     *
     * @param taskModel 保存下载信息
     * @param type      下载状态
     */
    void onDownloadEvent(int type, TXVodDownloadMediaInfo taskModel);
}
