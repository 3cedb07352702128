/*
 * Reloads the activity's notice list from the tab at index and shows that tab's first notice,
 * switching to the main thread for the view work.
 */
package com.privetia.app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MainActivity2ResetNavAfterClickClosure(
    private val activity: MainActivity2,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(activity) {
            // A null noticeTabs does nothing.
            noticeTabs?.let { tabs ->
                if (tabs.isNotEmpty()) {
                    notices.clear()
                    // This throws if index is out of range for noticeTabs. A tab with no notices
                    // leaves the list empty and shows nothing.
                    notices.addAll(tabs[index].notices)
                    if (notices.isNotEmpty()) {
                        val notice = notices[0]
                        withContext(Dispatchers.Main) {
                            showNoticeContent(notice)
                            navAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
}
