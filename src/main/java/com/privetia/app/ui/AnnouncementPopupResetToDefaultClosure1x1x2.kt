package com.privetia.app.ui

import com.privetia.app.model.Notice
import kotlinx.coroutines.CoroutineScope

internal class AnnouncementPopupResetToDefaultClosure1x1x2(
    private val popup: AnnouncementPopup,
    private val notice: Notice,
) : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {
        popup.showNotice(notice)
        popup.topAdapter?.notifyDataSetChanged()
        return popup.navAdapter?.notifyDataSetChanged()
    }
}
