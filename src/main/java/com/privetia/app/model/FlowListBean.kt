package com.privetia.app.model

/** A page of the user's points records (AccountFlowActivity). */
data class FlowListBean(
    val total: Int = 0,
    val list: List<FlowData> = emptyList()
)

/** One points record: what it was for, when, and the change ("+"/"-" and the amount). */
data class FlowData(
    val title: String = "",
    val created_at: String = "",
    val symbol: String = "",
    val difference: Int = 0
)
