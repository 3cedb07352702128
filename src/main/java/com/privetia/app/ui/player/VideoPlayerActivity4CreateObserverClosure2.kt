/*
 * No-op callback: invoking it with any text does nothing.
 */
package com.privetia.app.ui.player

object VideoPlayerActivity4CreateObserverClosure2 : Function1<String, Unit> {
    override fun invoke(text: String) = Unit
}
