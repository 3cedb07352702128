/*
 * Orders barrage entries by ascending time through compareValues, which ranks null below any
 * non-null value.
 */
package com.privetia.app.ui.player

import com.tencent.liteav.demo.superplayer.model.BarrageBean

class VideoPlayerActivity3CreateObserverInvokeInlinedSortByClosure10x1: Comparator<BarrageBean> {
    override fun compare(o1: BarrageBean, o2: BarrageBean): Int {
        return compareValues(o1.time, o2.time)
    }
}
