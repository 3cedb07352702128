/*
 * No-op callback: invoking it does nothing.
 */
package com.privetia.app.ui.player

object VideoPlayerActivity4SetListenerClosure4 : Function0<Unit> {
    override fun invoke() = Unit
}
