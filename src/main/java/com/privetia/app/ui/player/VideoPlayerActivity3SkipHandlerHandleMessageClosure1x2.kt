/*
 * Coroutine body that waits 180 ms and then calls minimizeToFloating on the activity.
 */
package com.privetia.app.ui.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class VideoPlayerActivity3SkipHandlerHandleMessageClosure1x2(private val activity: VideoPlayerActivity3) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(180)
        activity.minimizeToFloating()
    }
}
