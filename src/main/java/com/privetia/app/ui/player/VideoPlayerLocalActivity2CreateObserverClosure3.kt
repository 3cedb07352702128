/*
 * Observer that resets the app-wide mScreenSelectResult to false whenever it receives true and
 * ignores false values.
 */
package com.privetia.app.ui.player

import androidx.lifecycle.Observer
import com.privetia.app.App

class VideoPlayerLocalActivity2CreateObserverClosure3 internal constructor() : Observer<Boolean> {
    override fun onChanged(result: Boolean) {
        if (result == true) {
            App.eventViewModelInstance.mScreenSelectResult.value = false
        }
    }
}
