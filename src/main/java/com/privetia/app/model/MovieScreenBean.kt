/*
 * Screening options: filters listing class names, areas and years under an id, and named sort
 * values.
 */
package com.privetia.app.model

data class MovieScreenBean(
    val filter: List<Filter> = emptyList(),
    val sort: List<Sort> = emptyList()
) {
    data class Filter(
        val id: Int = 0,
        val classname: MutableList<String> = mutableListOf(),
        val area: MutableList<String> = mutableListOf(),
        val year: MutableList<String> = mutableListOf()
    )

    /**
     * A sort choice as a name and value pair.
     */
    data class Sort(
        val name: String = "",
        val value: String = ""
    )
}
