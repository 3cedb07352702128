package com.privetia.app.common.dialog

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.model.NoticeData
import kotlinx.coroutines.CoroutineScope

    /**
     * 初始化列表与点击事件
     */
    class AnnounceDialogInitDataClosure1x1x2(
        private val dialog: AnnounceDialog,
        private val list: List<NoticeData>
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            dialog.dataBinding.rvTop.layoutManager =
                GridLayoutManager(dialog.requireContext(), list.size)
            dialog.dataBinding.rvNav.layoutManager = LinearLayoutManager(dialog.requireContext())

            dialog.dataBinding.btnClose.setOnDebouncedClickListener(
                AnnounceDialogInitDataClosure1x1x2x1x1(dialog)
            )

            dialog.dataBinding.tvExtend.setOnDebouncedClickListener(
                AnnounceDialogInitDataClosure1x1x2x1x2(dialog)
            )

            dialog.initAdapters()

            dialog.tovRv.adapter = dialog.topAdapter
            dialog.navRv.adapter = dialog.navAdapter

            dialog.topAdapter?.setOnItemClickListener { adapter, view, position ->
                onTopItemClick(dialog, list, adapter, view, position)
            }

            dialog.navAdapter?.setOnItemClickListener { adapter, view, position ->
                onNavItemClick(dialog, list, adapter, view, position)
            }
        }

        private fun onTopItemClick(
            dialog: AnnounceDialog,
            list: List<NoticeData>,
            adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>,
            view: android.view.View,
            position: Int
        ) {
            dialog.selectTopItem(list, position)
        }

        private fun onNavItemClick(
            dialog: AnnounceDialog,
            list: List<NoticeData>,
            adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>,
            view: android.view.View,
            position: Int
        ) {
            dialog.selectNavItem(list, position)
        }
    }
