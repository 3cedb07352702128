/*
 * Wraps a NoticeData flow so each collected item passes through RedDotCollector, which sets
 * red-dot flags before handing the item downstream.
 */
package com.privetia.app.ui

import com.privetia.app.model.NoticeData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MainActivity2ShowNoticeDialogInvokeSuspendLambdaInlinedMapClosure1x3x3x1(
    private val source: Flow<NoticeData>
) : Flow<NoticeData> {
    override suspend fun collect(collector: FlowCollector<NoticeData>) {
        source.collect(RedDotCollector(collector))
    }
}
