/*
 * Comparator that orders VideoTaskItem2 items by ascending episodeId; compareValues ranks a null
 * before any non-null value.
 */
package com.privetia.app.ui.player

import com.privetia.app.ui.vodownload.VideoTaskItem2
import kotlin.comparisons.compareValues

class VideoPlayerLocalActivity2DisplayIntentDataInlinedSortByClosure : Comparator<VideoTaskItem2> {
    override fun compare(o1: VideoTaskItem2, o2: VideoTaskItem2): Int {
        return compareValues(o1.episodeId, o2.episodeId)
    }
}
