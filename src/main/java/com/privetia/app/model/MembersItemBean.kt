/*
 * A member entry: an integer type and a name.
 */
package com.privetia.app.model

data class MembersItemBean(
    val type: Int = 0,
    val name: String = ""
)
