/*
 * One short video: a douban number, its title and play address.
 */
package com.privetia.app.model

data class ShortVideoBean(
    val douban: Long = 0L,
    val title: String = "",
    val play_addr: String = ""
)
