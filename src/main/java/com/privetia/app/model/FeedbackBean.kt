/*
 * Wraps one string value, which defaults to an empty string.
 */
package com.privetia.app.model

data class FeedbackBean(
    val value: String = ""
)
