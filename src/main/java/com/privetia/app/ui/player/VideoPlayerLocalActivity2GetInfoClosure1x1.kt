/*
 * Suspending block that only calls runOnUiThread on the activity and ignores its scope; it never
 * suspends and touches no state.
 */
package com.privetia.app.ui.player

import kotlinx.coroutines.CoroutineScope

internal class VideoPlayerLocalActivity2GetInfoClosure1x1(
    private val activity: VideoPlayerLocalActivity2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The posted UI action does nothing.
        activity.runOnUiThread {
        }
    }
}
