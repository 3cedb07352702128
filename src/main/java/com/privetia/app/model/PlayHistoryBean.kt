/*
 * A titled group of MovieHistoryBean entries in the play history.
 */
package com.privetia.app.model

data class PlayHistoryBean(
    val title: String = "",
    val list: List<MovieHistoryBean> = emptyList()
)
