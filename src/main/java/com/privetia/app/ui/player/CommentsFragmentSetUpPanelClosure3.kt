package com.privetia.app.ui.player

import android.view.View
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener

/** 焦点变化监听 */
class CommentsFragmentSetUpPanelClosure3 internal constructor() : OnEditFocusChangeListener {
    override fun onFocusChange(
        view: View?,
        hasFocus: Boolean,
    ) {
    }
}
