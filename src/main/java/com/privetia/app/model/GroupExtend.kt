/*
 * Chat group settings: mute-all, audio and image send bans, notice text, member limit.
 */
package com.privetia.app.model

data class GroupExtend(
    val everyone_mute: Boolean = false,
    val disable_send_audio: Boolean = false,
    val disable_send_image: Boolean = false,
    val notification: String = "",
    val maximum_people: Int = 0
)
