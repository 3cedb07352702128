/*
 * Tags a MovieBean list with an integer type; both are required.
 */
package com.privetia.app.model

data class MovieMap(
    val type: Int,
    val datas: MutableList<MovieBean>
)
