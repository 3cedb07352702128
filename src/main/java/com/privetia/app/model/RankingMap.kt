package com.privetia.app.model

/** A page of one ranking, tagged with the ranking's id so the page showing it can pick it out. */
data class RankingMap(
    val type: Int,
    val datas: MutableList<ResultItemBean>
)
