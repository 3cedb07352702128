/*
 * Builds and shows a new one-button AlertDialog on each show() call, keeping no state between
 * calls.
 */
package com.privetia.app.widget.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData

/** Shows a chat room's announcement; closing it sets [closed] to true. */
class AnnouncementDialog(
    private val context: Context,
    private val text: String,
    private val closed: MutableLiveData<Boolean>?
) {
    /**
     * The dismiss listener runs however the dialog closes, whether by the button, the back key or
     * an outside tap, and does nothing when closed is null.
     */
    fun show() {
        AlertDialog.Builder(context)
            .setTitle("群公告")
            .setMessage(text)
            .setPositiveButton("我知道了", null)
            .setOnDismissListener { closed?.value = true }
            .show()
    }
}
