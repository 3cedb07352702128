/*
 * One name that completes the text typed in search.
 */
package com.privetia.app.model

data class SearchCompleteBean(
    val name: String = ""
)
