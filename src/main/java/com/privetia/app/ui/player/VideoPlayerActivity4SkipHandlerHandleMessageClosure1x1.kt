/*
 * Suspending block that pauses 200 milliseconds without blocking the thread, then calls the
 * activity's exitToFloatingWindow; its scope argument goes unused.
 */
package com.privetia.app.ui.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class VideoPlayerActivity4SkipHandlerHandleMessageClosure1x1(
    private val activity: VideoPlayerActivity4,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(200)
        activity.exitToFloatingWindow()
    }
}
