/*
 * Holds a titled group of Items with its own new and selected flags.
 */
package com.privetia.app.common.dialog

data class DummyVO(
    var title: String = "",
    var list: List<Items> = emptyList(),
    var hasNew: Boolean = false,
    var isSelected: Boolean = false
)
