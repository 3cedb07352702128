/*
 * Holds the app's configuration in one object: navigation tabs, movie screens, notices, feedback,
 * about entries and a start countdown.
 */
package com.privetia.app.model

/**
 * A plain class rather than a data class, so equality is by identity; latest_notice_hash defaults
 * to false.
 */
class AppConfigBean constructor(
    var index_top_nav: List<TabTitleBean>,
    var movie_screen: MovieScreenBean,
    var movie_search_screen: MovieSearchScreenBean,
    val new_notice: String,
    //反馈信息
    val feedback: List<FeedbackBean>,
    val about: List<AboutBean>,
    val start_countdown: Int,
    var latest_notice_hash: Boolean = false
)
