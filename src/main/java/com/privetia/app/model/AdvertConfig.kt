/*
 * Groups one AdvertBean per named slot into a single immutable value, so the whole set travels
 * together as one object.
 */
package com.privetia.app.model

/**
 * All nineteen properties are non-nullable vals, and as a data class its equality, hashCode and
 * copy cover every one of them.
 */
data class AdvertConfig(
    val index_popup: AdvertBean,
    val search_input_under: AdvertBean,
    val screen_index: AdvertBean,
    val player_episode_up: AdvertBean,
    val player_recommend_up: AdvertBean,
    val search_result_up: AdvertBean,
    val play_record_up: AdvertBean,
    val downloaded_up: AdvertBean,
    val collect_up: AdvertBean,
    val projection_up: AdvertBean,
    val player_pause: AdvertBean,
    val notice_up: AdvertBean,
    val zhuiju_weektable_under: AdvertBean,
    val zhuiju_collect_top: AdvertBean,
    val ranking: AdvertBean,
    val topic_movies_top: AdvertBean,
    val task_count_under: AdvertBean,
    val user_index: AdvertBean,
    val start: AdvertBean
)
