package com.privetia.app.ui.player

import android.view.View
import com.effective.android.panel.interfaces.listener.OnViewClickListener

class CommentsFragmentSetUpPanelClosure4 internal constructor() : OnViewClickListener {
    override fun onClickBefore(view: View?) {
        when (view?.id) {
        }
    }
}
