/*
 * One entry within a DummyVO group: subtitle, content and two flags.
 */
package com.privetia.app.common.dialog

data class Items(
    var subTitle: String = "",
    var content: String = "",
    var hasNew: Boolean = false,
    var isSelected: Boolean = false
)
