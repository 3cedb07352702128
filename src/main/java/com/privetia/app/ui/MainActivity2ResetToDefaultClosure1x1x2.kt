/*
 * Shows the given notice and refreshes both notice adapters. The result is null only when
 * navAdapter is null.
 */
package com.privetia.app.ui

import com.privetia.app.model.Notice
import kotlinx.coroutines.CoroutineScope

internal class MainActivity2ResetToDefaultClosure1x1x2(
    private val activity: MainActivity2,
    private val notice: Notice
) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? = with(activity) {
        showNoticeContent(notice)
        topAdapter?.notifyDataSetChanged()
        navAdapter?.notifyDataSetChanged()
    }
}
