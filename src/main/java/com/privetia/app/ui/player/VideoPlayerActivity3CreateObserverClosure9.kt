/*
 * Handles a screen-select result. When it is true, the shared flag is reset to false; false and
 * null are ignored.
 */
package com.privetia.app.ui.player

import com.privetia.app.App

internal object VideoPlayerActivity3CreateObserverClosure9 : (Boolean?) -> Unit {
    override fun invoke(result: Boolean?) {
        if (result == true) {
            App.eventViewModelInstance.mScreenSelectResult.value = false
        }
    }
}
