package com.privetia.app.ui.vodownload

import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo

/** Helpers for the video downloads. */
object Download {

    /** The MIME type of an adaptive stream URL (HLS, DASH, SmoothStreaming); null for a plain file. */
    @OptIn(UnstableApi::class)
    fun getMimeType(url: String): String? =
        Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(url)))

    /**
     * Stops a LiteAV download. The app downloads through media3 and starts no LiteAV download, and
     * the LiteAV stand-in offers no way to stop one, so there is nothing to stop.
     */
    @Suppress("UNUSED_PARAMETER")
    fun stopDownload(mediaInfo: TXVodDownloadMediaInfo) {
    }
}
