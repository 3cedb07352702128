/*
 * A collect_num count alongside the explore page's MovieBean list.
 */
package com.privetia.app.model

data class ExploreMovieBean(
    val collect_num: Int = 0,
    val list: List<MovieBean> = emptyList()
)
