/*
 * A movie card: id, name, cover, label and type name; dynamic is mutable.
 */
package com.privetia.app.model

data class MovieBean(
    val id: String = "",
    val name: String = "",
    val cover: String = "",
    var dynamic: String = "",
    val label: String? = null,
    val type_name: String = ""
)
