package com.privetia.app.ui.player

import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener

class CommentsFragmentSetUpPanelClosure2 internal constructor() : OnKeyboardStateListener {
    override fun onKeyboardChange(
        visible: Boolean,
        height: Int,
    ) {
    }
}
