package com.privetia.app.ui.mine

internal class CollectActivitySetListenerClosure4x1(
    private val activity: CollectActivity,
) : (() -> Unit) {

    override fun invoke() {
        activity.mViewModel.deleteFavData("all", DeleteAction.ALL, true)
    }
}
