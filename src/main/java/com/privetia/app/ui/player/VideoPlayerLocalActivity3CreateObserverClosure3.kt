/*
 * Resets the app-wide screen-select result to false whenever it turns true; the false this sets is
 * ignored by the check.
 */
package com.privetia.app.ui.player

import androidx.lifecycle.Observer

import com.privetia.app.App

class VideoPlayerLocalActivity3CreateObserverClosure3 : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        if (it == true) {
            App.eventViewModelInstance.mScreenSelectResult.value = false
        }
    }
}
