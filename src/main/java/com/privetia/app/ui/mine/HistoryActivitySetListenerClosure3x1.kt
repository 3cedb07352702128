package com.privetia.app.ui.mine

internal class HistoryActivitySetListenerClosure3x1(
    private val activity: HistoryActivity,
) : (() -> Unit) {

    override fun invoke() {
        activity.mViewModel.deletePlayHistory("all", DeleteAction.ALL, true)
    }
}
