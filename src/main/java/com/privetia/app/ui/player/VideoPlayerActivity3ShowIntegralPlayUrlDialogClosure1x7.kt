/*
 * A singleton, so every caller shares one instance that does nothing.
 */
package com.privetia.app.ui.player

// 空操作回调
internal object VideoPlayerActivity3ShowIntegralPlayUrlDialogClosure1x7 : () -> Unit {
    override fun invoke() {}
}
