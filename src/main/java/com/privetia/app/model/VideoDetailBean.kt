/*
 * A movie's detail page: description fields, tags and members, its play lines in play_from,
 * recommendations, topic flag, favourite state and last playback; is_collect and playPosition are
 * the only mutable fields.
 */
package com.privetia.app.model

data class VideoDetailBean(
    val id: String = "",
    val name: String = "",
    val cover: String? = null,
    val content: String = "",
    val area: String? = null,
    val year: String = "",
    val hot: String = "",
    val popularity_score: Int = 0,
    val type_id: Int = 0,
    val type_name: String? = null,
    val tags: List<TagBean>? = null,
    val members: List<MembersItemBean>? = null,
    val play_from: MutableList<PlayResourceListBean> = mutableListOf(),
    val recommendList: List<RecommendListBean>? = null,
    val has_related_topics: Boolean = false,
    var is_collect: Boolean = false,
    val last_playback: PlayBackBean? = null,
    var playPosition: Int = 0
)
