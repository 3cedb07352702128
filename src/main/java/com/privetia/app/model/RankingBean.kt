package com.privetia.app.model

/** One ranking of the discover tab, with its first page of movies. */
data class RankingBean(
    val id: Int = 0,
    val title: String = "",
    val list: MutableList<ResultItemBean> = mutableListOf()
)
