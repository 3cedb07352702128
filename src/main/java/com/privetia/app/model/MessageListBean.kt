/*
 * A total count with one page of MessageItemBean entries.
 */
package com.privetia.app.model

data class MessageListBean(
    val total: Int = 0,
    val list: MutableList<MessageItemBean> = mutableListOf()
)
