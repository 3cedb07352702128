/*
 * A named group with an integer id and a VideoBean list.
 */
package com.privetia.app.model

data class RecommendItemBean(
    val id: Int = 0,
    val name: String = "",
    val list: MutableList<VideoBean> = mutableListOf()
)
