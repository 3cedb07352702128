package com.privetia.app.common.dialog

import com.privetia.app.App

/**
 * 关闭公告: clears the list and closes the dialog; the announcement is no longer showing.
 */
class AnnounceDialogInitDataClosure1x1x2x1x1(
    private val dialog: AnnounceDialog
) : () -> Unit {
    override fun invoke() {
        dialog.notices.clear()
        dialog.dismiss()
        App.eventViewModelInstance.showAnnounceDialog.value = false
    }
}
