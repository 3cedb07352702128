/*
 * No-op callback: invoking it does nothing.
 */
package com.privetia.app.ui.player

object VideoPlayerActivity4ShowIntegralPlayUrlDialogClosure1x7 : Function0<Unit> {
    override fun invoke() = Unit
}
