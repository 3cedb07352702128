/*
 * A named block with a background picture and its VideoBean list.
 */
package com.privetia.app.model

data class HomeRecommendBean(
    val name: String = "",
    val bgpic: String = "",
    val list: MutableList<VideoBean> = mutableListOf()
)
