package com.privetia.app.model

/** A page of the user's favourites. */
data class CollectListBean(
    val total: Int = 0,
    val list: MutableList<ColllectItemBean> = mutableListOf()
)
