package com.privetia.app.ui.mine

import androidx.activity.result.ActivityResult

internal object CollectActivitySetListenerClosure2x1 : ((ActivityResult) -> Unit) {
    // The returned result is ignored.
    override fun invoke(it: ActivityResult) {}
}
