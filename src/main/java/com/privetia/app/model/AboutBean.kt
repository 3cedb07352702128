/*
 * A text paired with a link; both default to empty strings.
 */
package com.privetia.app.model

data class AboutBean(
    val text: String = "",
    val link: String = ""
)
