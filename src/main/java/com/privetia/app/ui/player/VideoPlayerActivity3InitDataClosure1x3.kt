/*
 * Coroutine body that posts empty message 5 to uiHandler2, then loads the download list from
 * CacheUtil into the activity.
 */
package com.privetia.app.ui.player

import com.privetia.app.utils.CacheUtil
import kotlinx.coroutines.CoroutineScope

internal class VideoPlayerActivity3InitDataClosure1x3(private val activity: VideoPlayerActivity3) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.uiHandler2.sendEmptyMessage(5)
        activity.downloadTasks = CacheUtil.getDownloadList2()
    }
}
