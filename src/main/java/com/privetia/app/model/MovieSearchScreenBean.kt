/*
 * Search screen options: sort choices, type choices by id, and result-type choices.
 */
package com.privetia.app.model

data class MovieSearchScreenBean(
    val sort: List<NameValue> = emptyList(),
    val type: List<Type> = emptyList(),
    val res_type: List<NameValue> = emptyList()
) {
    /**
     * A name paired with a value string.
     */
    data class NameValue(
        val name: String = "",
        val value: String = ""
    )

    data class Type(
        val name: String = "",
        val id: Int = 0
    )
}
