/*
 * A do-nothing callback that has no effect and returns Unit.
 */
package com.privetia.app.ui.player

internal object VideoPlayerActivity2ShowIntegralPlayUrlDialogClosure1x7 : () -> Unit {
    override fun invoke() = Unit
}
