package com.privetia.app.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A topic (itemType 0), or an advert row (itemType 1: cover is its image, id its link). */
data class FeaturesBean(
    val id: String = "",
    val name: String = "",
    val cover: String = "",
    override val itemType: Int = 0
) : MultiItemEntity
