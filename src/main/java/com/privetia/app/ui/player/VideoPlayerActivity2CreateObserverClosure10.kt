/*
 * Observer that resets the shared screen-select result to false once it turns true, while null and
 * false do nothing.
 */
package com.privetia.app.ui.player

import com.privetia.app.App

internal object VideoPlayerActivity2CreateObserverClosure10 : (Boolean?) -> Unit {
    override fun invoke(it: Boolean?) {
        if (it == true) {
            App.eventViewModelInstance.mScreenSelectResult.value = false
        }
    }
}
