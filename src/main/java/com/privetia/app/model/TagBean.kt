/*
 * A tag holding just a name, empty by default.
 */
package com.privetia.app.model

data class TagBean(
    val name: String = ""
)
