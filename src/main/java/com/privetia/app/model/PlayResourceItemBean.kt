package com.privetia.app.model

// The first ten parameters follow the positional call of the local players:
// (episode_id, episode_name, from_code, play_url, true, "", arrayListOf(), true, true, 0L).
data class PlayResourceItemBean(
    val episode_id: String = "",
    val episode_name: String = "",
    val from_code: String = "",
    var play_url: String = "",
    var ready_to_play: Boolean = false,
    val urlForAnalysis: String = "",
    val extra: List<Any> = emptyList(),
    var isLocalParsed: Boolean = false,
    var isDownlaoded: Boolean = false,
    var createTaskTime: Long = 0L,
    var isDownloading: Boolean = false,
    var isPreviewUrl: Boolean = false,
    var originalUrl: String? = null
)
