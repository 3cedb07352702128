/*
 * A notice category: id, name, its notices, and mutable red-dot and selection flags.
 */
package com.privetia.app.model

data class NoticeData(
    val id: Int = 0,
    val name: String = "",
    val notices: MutableList<Notice> = mutableListOf(),
    var hasRedDot: Boolean = false,
    var isSelected: Boolean = false
)
