// Stand-in for the LiteAV SDK's download record (not served): the member the app reads.
package com.tencent.rtmp.downloader;

/** One LiteAV download and how far it got. */
public class TXVodDownloadMediaInfo {

    /** 0..1 */
    private float progress;

    public boolean isDownloadFinished() {
        return progress >= 1f;
    }
}
