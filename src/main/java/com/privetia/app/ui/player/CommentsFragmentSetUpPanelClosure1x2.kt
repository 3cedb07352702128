package com.privetia.app.ui.player

import com.privetia.app.R

internal object CommentsFragmentSetUpPanelClosure1x2 : () -> Int {
    override fun invoke(): Int {
        return R.id.addmore
    }
}
