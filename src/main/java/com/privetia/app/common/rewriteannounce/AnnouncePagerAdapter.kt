/*
 * Supplies one pager page per notice group, building each page as an AnnounceContentFragment from
 * that group's notices serialized to JSON.
 */
package com.privetia.app.common.rewriteannounce

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sylatro.library.ext.toJson
import com.privetia.app.model.NoticeData

class AnnouncePagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val tabs: List<NoticeData>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun createFragment(position: Int): Fragment {
        val tab = tabs[position]
        // The position runs from 0 to tabs.size minus 1, so the index is always in range; the page
        // receives a JSON string rather than the list objects.
        return AnnounceContentFragment.newInstance(tab.notices.toJson())
    }

    override fun getItemCount(): Int {
        return tabs.size
    }
}
