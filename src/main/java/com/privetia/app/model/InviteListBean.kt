package com.privetia.app.model

/** One page of the users the current user invited. */
data class InviteListBean(
    val total: Int = 0,
    val list: MutableList<InviteData> = mutableListOf()
)
