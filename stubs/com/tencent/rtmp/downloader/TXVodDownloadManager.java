// Stand-in for the LiteAV SDK's download manager (not served): the record list the app's cache clearing reads.
package com.tencent.rtmp.downloader;

import java.util.ArrayList;
import java.util.List;

/**
 * The LiteAV download records of this process. The app downloads through media3 and starts no
 * LiteAV download, so the list is empty.
 */
public class TXVodDownloadManager {

    private static final TXVodDownloadManager INSTANCE = new TXVodDownloadManager();

    private final List<TXVodDownloadMediaInfo> mediaInfos = new ArrayList<>();

    private TXVodDownloadManager() {
    }

    public static TXVodDownloadManager getInstance() {
        return INSTANCE;
    }

    /** A copy of the records, finished or not. */
    public synchronized List<TXVodDownloadMediaInfo> getDownloadMediaInfoList() {
        return new ArrayList<>(mediaInfos);
    }
}
