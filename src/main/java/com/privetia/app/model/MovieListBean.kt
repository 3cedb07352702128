/*
 * Wraps the MovieBean list returned by the movie query.
 */
package com.privetia.app.model

data class MovieListBean(
    val list: MutableList<MovieBean> = mutableListOf()
)
