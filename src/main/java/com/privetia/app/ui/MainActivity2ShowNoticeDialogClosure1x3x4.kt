/*
 * Opens the activity's currentExtend if it is set, then closes the notice dialog by emptying and
 * hiding its container and resetting the dialog request flag. Notices are left as they are.
 */
package com.privetia.app.ui

import android.view.View
import com.privetia.app.App
import com.privetia.app.databinding.ActivityMain2Binding

internal class MainActivity2ShowNoticeDialogClosure1x3x4(
    private val activity: MainActivity2,
    private val binding: ActivityMain2Binding
) : () -> Unit {
    override fun invoke() {
        activity.currentExtend?.let { activity.openExtend(it) }
        binding.announceContainer.removeAllViews()
        binding.announceContainer.visibility = View.GONE
        App.eventViewModelInstance.showAnnounceDialog.value = false
    }
}
