/*
 * One home recommendation item: movie id, name, cover and labels, plus the episode reached with
 * its current_time and duration.
 */
package com.privetia.app.model

data class HomeRecemdItemBean(
    val id: String = "",
    val movie_id: String = "",
    val movie_name: String = "",
    val movie_cover: String? = null,
    var movie_dynamic: String? = null,
    val label: String? = null,
    val type_name: String = "",
    val episode_id: String = "",
    val episode_name: String = "",
    val current_time: Int = 0,
    val duration: Int = 0
)
