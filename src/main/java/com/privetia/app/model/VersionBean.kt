/*
 * A release: code, shown name, title, intro, url, and integer force_update and external_update
 * flags.
 */
package com.privetia.app.model

data class VersionBean(
    val code: Int = 0,
    val show_name: String = "",
    val title: String = "",
    val intro: String = "",
    val url: String = "",
    val force_update: Int = 0,
    val external_update: Int = 0
)
