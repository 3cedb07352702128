/*
 * A web call: an integer type, optional page name and content, and a title.
 */
package com.privetia.app.model

data class WebCallBean(
    val webCallType: Int = 0,
    val pageName: String? = null,
    val content: String? = null,
    // Non-null: passed to RootView.showTitle(String).
    val title: String = ""
)
