package com.privetia.app.ui.player

import com.sylatro.library.network.AppException

internal object CommentsFragmentRequestMainCommentsClosure : (AppException) -> Unit {
    override fun invoke(it: AppException) {
    }
}
