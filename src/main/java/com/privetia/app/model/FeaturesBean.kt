package com.privetia.app.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class FeaturesBean(
    val id: String = "",
    override val itemType: Int = 0
) : MultiItemEntity
