package com.privetia.app.ui.player

internal object CommentsFragmentSetUpPanelClosure1x3 : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
