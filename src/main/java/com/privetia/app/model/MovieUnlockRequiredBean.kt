/*
 * An unlock quote: points required, held and needed, can_unlock, token_expiry_days, episodes, plus
 * isDownload and isNewRequest flags.
 */
package com.privetia.app.model

data class MovieUnlockRequiredBean(
    val points_required: Int = 0,
    val current_points: Int = 0,
    val can_unlock: Boolean = false,
    val points_needed: Int = 0,
    val token_expiry_days: Int = 0,
    val episode_name: String = "",
    val episode_ids: String = "",
    val isDownload: Boolean = false,
    val isNewRequest: Boolean = false
)
