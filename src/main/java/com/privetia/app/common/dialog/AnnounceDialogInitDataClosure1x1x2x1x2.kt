package com.privetia.app.common.dialog

import com.privetia.app.App

/**
 * 公告跳转: opens the shown notice's link, then closes the dialog like the close button.
 */
class AnnounceDialogInitDataClosure1x1x2x1x2(
    private val dialog: AnnounceDialog
) : () -> Unit {
    override fun invoke() {
        dialog.openExtend()
        dialog.dismiss()
        App.eventViewModelInstance.showAnnounceDialog.value = false
    }
}
