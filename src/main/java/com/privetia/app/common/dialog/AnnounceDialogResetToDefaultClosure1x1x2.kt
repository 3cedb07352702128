package com.privetia.app.common.dialog

import com.privetia.app.model.Notice
import kotlinx.coroutines.CoroutineScope

    /**
     * 更新选中状态并刷新列表
     */
    class AnnounceDialogResetToDefaultClosure1x1x2(
        private val dialog: AnnounceDialog,
        private val notice: Notice
    ) : suspend (CoroutineScope) -> Unit? {
        override suspend fun invoke(scope: CoroutineScope): Unit? {
            dialog.selectNotice(notice)

            dialog.topAdapter?.notifyDataSetChanged()
            return dialog.navAdapter?.notifyDataSetChanged()
        }
    }
