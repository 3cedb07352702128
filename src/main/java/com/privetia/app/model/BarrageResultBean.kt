/*
 * Holds a reassignable list of player BarrageBean items with its start, end and limit.
 */
package com.privetia.app.model

import com.tencent.liteav.demo.superplayer.model.BarrageBean

data class BarrageResultBean(
    var list: List<BarrageBean>,
    val start: Int,
    val end: Int,
    val limit: Int
)
