/*
 * One message entry: an integer type and its content text.
 */
package com.privetia.app.model

data class MessageItemBean(
    val type: Int = 0,
    val content: String = ""
)
