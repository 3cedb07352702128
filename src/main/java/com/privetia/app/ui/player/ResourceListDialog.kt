package com.privetia.app.ui.player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetia.app.adapter.PlayResourceListAdapter
import com.privetia.app.databinding.FragmentResourceListBinding
import com.privetia.app.model.PlayResourceListBean
import com.sylatro.library.base.view.BaseFragmentDialog

/**
 * The play lines of [videoId] as a dialog, opened over the unlock dialog; a pick hands its index
 * in [resourceList] to [onSelect] and closes it. The defaults give the no-argument constructor
 * that a restore needs; a restored one has lost its lines and closes.
 */
class ResourceListDialog(
    private val videoId: String = "",
    private val resourceList: List<PlayResourceListBean> = emptyList(),
    private val currentIndex: Int = 0,
    private val onSelect: (Int) -> Unit = {}
) : BaseFragmentDialog<FragmentResourceListBinding>() {

    override fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        dataBinding = FragmentResourceListBinding.inflate(inflater, container, false)
        return dataBinding.root
    }

    override fun getScaleWidth(): Float = 0.85f

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return dismiss()
        val adapter = PlayResourceListAdapter(resourceList.toMutableList(), currentIndex)
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            onSelect(position)
        }
        dataBinding.recyclerView.adapter = adapter
    }
}
