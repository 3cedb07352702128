/*
 * Sets red-dot flags on each NoticeData as it passes from an upstream flow to the wrapped
 * collector.
 */
package com.privetia.app.ui

import com.privetia.app.model.NoticeData
import com.privetia.app.utils.DateUtils
import kotlinx.coroutines.flow.FlowCollector

class RedDotCollector(
    private val collector: FlowCollector<NoticeData>
) : FlowCollector<NoticeData> {
    override suspend fun emit(value: NoticeData) {
        // 今天更新的公告显示红点，任一公告有红点时整组也显示红点
        value.notices.forEach { notice ->
            notice.hasRedDot = DateUtils.isUpdateTimeToday(notice.update_time)
        }
        // An empty notices list leaves the group without a red dot.
        value.hasRedDot = value.notices.any { it.hasRedDot }
        collector.emit(value)
    }
}
