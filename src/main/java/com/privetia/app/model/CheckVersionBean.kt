/*
 * Pairs a VersionBean with a state string; both have empty defaults.
 */
package com.privetia.app.model

data class CheckVersionBean(
    val data: VersionBean = VersionBean(),
    val state: String = ""
)
