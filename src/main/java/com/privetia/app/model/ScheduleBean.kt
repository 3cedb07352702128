package com.privetia.app.model

/** The dramas updated on one weekday (week: 1 = Monday ... 7 = Sunday). */
data class ScheduleBean(
    val week: Int = 0,
    val name: String = "",
    val list: MutableList<RecommendListBean> = mutableListOf()
)
