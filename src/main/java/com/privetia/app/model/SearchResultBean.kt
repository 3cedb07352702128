package com.privetia.app.model

/** One page of search results; res_type echoes the kind of search (by_movie_name / by_member_name). */
data class SearchResultBean(
    val total: Int = 0,
    val list: MutableList<ResultItemBean> = mutableListOf(),
    val res_type: String = ""
)
