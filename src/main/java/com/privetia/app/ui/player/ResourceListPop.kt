package com.privetia.app.ui.player

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.privetia.app.R
import com.privetia.app.adapter.PlayResourceListAdapter
import com.privetia.app.model.PlayResourceListBean

/**
 * The play lines of [videoId] to switch to. [pointType] is the line card tapped: 1 the free card
 * (free lines), 0 the points card (points lines), 2 all lines. A pick hands its index in
 * [resourceList] to [onSelect] and closes the popup.
 */
@SuppressLint("ViewConstructor")
class ResourceListPop(
    context: Context,
    private val videoId: String,
    private val resourceList: List<PlayResourceListBean>,
    private val currentIndex: Int,
    private val pointType: Int,
    private val onSelect: (Int) -> Unit
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.fragment_resource_list

    override fun onCreate() {
        super.onCreate()
        val lines = linesOfType(resourceList, pointType)
        val adapter = PlayResourceListAdapter(lines.toMutableList(), lines.indexOf(resourceList.getOrNull(currentIndex)))
        adapter.setOnItemClickListener { _, _, position ->
            onSelect(resourceList.indexOf(lines[position]))
            dismiss()
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }
}

/** The lines a line card lists: free lines (type 0) for pointType 1, points lines (type 1) for 0, else all. */
internal fun linesOfType(list: List<PlayResourceListBean>, pointType: Int): List<PlayResourceListBean> =
    if (pointType == 0 || pointType == 1) list.filter { it.type != pointType } else list
