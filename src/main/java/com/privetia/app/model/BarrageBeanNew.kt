/*
 * Describes one barrage entry: sender id, style type, text, play_time, sent_time and avatar.
 */
package com.privetia.app.model

data class BarrageBeanNew(
    val id: String,
    val user_id: Long,
    val style_type: Int,
    val content: String,
    val play_time: Int,
    val sent_time: Long,
    val avatar: String
)
