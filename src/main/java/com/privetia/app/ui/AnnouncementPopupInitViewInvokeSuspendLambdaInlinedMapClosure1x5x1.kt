package com.privetia.app.ui

import com.privetia.app.model.NoticeData
import com.privetia.app.utils.DateUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Marks notices updated today with a red dot, and the whole data set if any notice has one.
class AnnouncementPopupInitViewInvokeSuspendLambdaInlinedMapClosure1x5x1(private val source: Flow<NoticeData>) : Flow<NoticeData> {

    override suspend fun collect(collector: FlowCollector<NoticeData>) {
        source.collect { value ->
            for (notice in value.notices) {
                notice.hasRedDot = DateUtils.isUpdateTimeToday(notice.update_time)
            }
            value.hasRedDot = value.notices.any { it.hasRedDot == true }
            collector.emit(value)
        }
    }
}
