/*
 * One favourite: its own id, the movie's id, name, cover and labels; movie_dynamic is mutable.
 */
package com.privetia.app.model

data class ColllectItemBean(
    val id: String = "",
    val movie_id: String = "",
    val movie_name: String = "",
    val movie_cover: String? = null,
    var movie_dynamic: String = "",
    val label: String? = null,
    val type_name: String = ""
)
