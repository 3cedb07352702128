/*
 * One play line of a movie: code, name, type, episode total and tips, whether URLs need parsing
 * for play or download, player headers and user agent, and its episodes.
 */
package com.privetia.app.model

import com.google.gson.JsonObject

data class PlayResourceListBean(
    val code: String = "",
    val name: String = "",
    val type: Int = 0,
    val total: Int = 0,
    val tips: String = "",
    val need_to_parse: Boolean = false,
    val download_need_to_parse: Boolean = false,
    val player_headers: List<JsonObject>? = null,
    // Non-null: VideoPlayerActivity2.4 puts it straight into a Map<String, String>.
    val player_user_agent: String = "",
    val list: MutableList<PlayResourceItemBean> = mutableListOf()
)
