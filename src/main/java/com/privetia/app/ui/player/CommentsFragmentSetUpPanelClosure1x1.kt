package com.privetia.app.ui.player

import com.privetia.app.utils.UIUtil

internal class CommentsFragmentSetUpPanelClosure1x1(private val fragment: CommentsFragment) : () -> Int {
    override fun invoke(): Int {
        return UIUtil.dip2px(fragment.requireContext(), 150)
    }
}
