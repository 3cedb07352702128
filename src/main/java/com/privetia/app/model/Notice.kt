/*
 * One notice: category, title, content, optional page link, time, plus mutable red-dot and
 * selection flags.
 */
package com.privetia.app.model

data class Notice(
    val category_id: Int = 0,
    val title: String = "",
    val content: String = "",
    val extend: ExtendVO? = null,
    val update_time: String = "",
    var hasRedDot: Boolean = false,
    var isSelected: Boolean = false
)
