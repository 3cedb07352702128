/*
 * One play-history entry: movie details, the episode watched, its current_time and duration; the
 * last three fields are mutable and stay empty or zero until assigned.
 */
package com.privetia.app.model

data class MovieHistoryBean(
    val id: String = "",
    val movie_id: String = "",
    val movie_name: String = "",
    val movie_cover: String? = null,
    val movie_dynamic: String = "",
    val label: String? = null,
    val episode_id: String = "",
    val episode_name: String = "",
    val current_time: Int = 0,
    val duration: Int = 0,
    // Set locally from the enclosing PlayHistoryBean (HistoryActivity).
    var title: String = "",
    var group: Int = 0,
    var position: Int = 0
)
