/*
 * A tab's integer id and the name it shows.
 */
package com.privetia.app.model

data class TabTitleBean(
    val id: Int = 0,
    val name: String = ""
)
