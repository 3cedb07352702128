package com.sylatro.library.base.activity

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Starts an activity for its result and hands the result to the callback given with that launch.
 * Made while its caller is created, as the result API requires.
 */
class ActivityResultLauncher(caller: ActivityResultCaller) {
    private var callback: (ActivityResult) -> Unit = {}

    private val launcher = caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        callback(it)
    }

    fun launch(intent: Intent, callback: (ActivityResult) -> Unit = {}) {
        this.callback = callback
        launcher.launch(intent)
    }
}
