/*
 * Builds the notice dialog's two lists: a top row of tabs built from a copy of tabs, and a nav
 * list given the activity's notices. Taps on a tab call selectNoticeTab, and taps on a notice call
 * selectNotice.
 */
package com.privetia.app.ui

import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylatro.library.ext.appContext
import com.privetia.app.adapter.AnnounceNavAdapter
import com.privetia.app.adapter.AnnounceTopAdapter
import com.privetia.app.model.NoticeData
import io.noties.markwon.Markwon
import kotlinx.coroutines.CoroutineScope

internal class MainActivity2ShowNoticeDialogClosure1x3x1x1(
    private val activity: MainActivity2,
    private val tabs: List<NoticeData>
) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? = with(activity) {
        topAdapter = AnnounceTopAdapter(tabs.toMutableList())
        navAdapter = AnnounceNavAdapter(notices)
        markwon = Markwon.create(appContext)

        if (tabs.isNotEmpty()) {
            // One grid column per tab places all tabs in a single row. With no tabs the layout
            // manager stays unset, since GridLayoutManager rejects a span count of zero.
            topRecycler.layoutManager = GridLayoutManager(this, tabs.size)
        } else {
            Log.e("MainActivity2", "No tabs available for layout")
        }

        navRecycler.layoutManager = LinearLayoutManager(this)
        topRecycler.adapter = topAdapter
        navRecycler.adapter = navAdapter

        // Both listeners capture the original tabs list, so a position maps to the same entry the
        // top adapter was built from.
        topAdapter?.setOnItemClickListener { _, _, position ->
            selectNoticeTab(tabs, position)
        }
        navAdapter?.setOnItemClickListener { _, _, position ->
            selectNotice(tabs, position)
        }
    }
}
