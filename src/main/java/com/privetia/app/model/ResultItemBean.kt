/*
 * One search or ranking result: movie id, name and cover, blurb, labels, year, tags, members, and
 * a mutable is_collect flag.
 */
package com.privetia.app.model

data class ResultItemBean(
    val id: String = "",
    val name: String? = null,
    val cover: String? = null,
    val dynamic: String? = null,
    val blurb: String? = null,
    val label: String? = null,
    val type_name: String = "",
    val year: String? = null,
    val tags: List<TagBean>? = null,
    val members: List<MembersItemBean>? = null,
    var is_collect: Boolean = false
)
