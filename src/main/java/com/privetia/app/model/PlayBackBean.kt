/*
 * The last played episode id and its current_time position.
 */
package com.privetia.app.model

data class PlayBackBean(
    val episode_id: String = "",
    val current_time: Int = 0
)
