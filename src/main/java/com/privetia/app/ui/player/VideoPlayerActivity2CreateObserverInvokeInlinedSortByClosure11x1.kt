/*
 * Comparator for sorting barrage entries, which casts each element to BarrageBean, so any other
 * type throws.
 */
package com.privetia.app.ui.player

import com.tencent.liteav.demo.superplayer.model.BarrageBean

// Orders barrage entries by their time
class VideoPlayerActivity2CreateObserverInvokeInlinedSortByClosure11x1<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int = compareValues((first as BarrageBean).time, (second as BarrageBean).time)
}
