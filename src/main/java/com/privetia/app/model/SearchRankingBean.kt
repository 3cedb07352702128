/*
 * A titled search ranking holding its list of keyword items.
 */
package com.privetia.app.model

data class SearchRankingBean(
    val title: String = "",
    val list: MutableList<RankingItemBean> = mutableListOf()
)
