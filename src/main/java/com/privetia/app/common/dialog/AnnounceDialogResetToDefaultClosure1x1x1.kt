package com.privetia.app.common.dialog

import com.privetia.app.model.NoticeData
import kotlinx.coroutines.CoroutineScope

    /**
     * 重置选中状态。
     */
    class AnnounceDialogResetToDefaultClosure1x1x1(
        private val list: List<NoticeData>
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            list.forEachIndexed { index1, type ->
                type.isSelected = (index1 == 0)
                type.notices.forEachIndexed { index2, notice ->
                    notice.isSelected = (index2 == 0)
                }
            }
        }
    }
