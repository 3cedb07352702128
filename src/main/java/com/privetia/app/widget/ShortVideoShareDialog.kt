/*
 * Keeps one lazily created instance whose showDialog builds a plain-text send intent from a
 * ShortVideoBean and opens the system chooser over the given activity.
 */
package com.privetia.app.widget

import android.app.Activity
import android.content.Intent
import com.privetia.app.model.ShortVideoBean

/** Shares a short video (its title and address) through the system share sheet. */
class ShortVideoShareDialog private constructor() {

    companion object {
        val getInstance: ShortVideoShareDialog by lazy { ShortVideoShareDialog() }
    }

    fun showDialog(activity: Activity?, bean: ShortVideoBean) {
        // A null activity shows nothing.
        if (activity == null) return
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, bean.title)
            // The text is the title and the play address joined by one space.
            putExtra(Intent.EXTRA_TEXT, "${bean.title} ${bean.play_addr}")
        }
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }
}
