package com.privetia.app.model

/** A page of the short-video feed. */
data class ShortVideoListBean(
    val total: Int = 0,
    val list: MutableList<ShortVideoBean> = mutableListOf()
)
