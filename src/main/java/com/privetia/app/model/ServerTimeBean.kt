/*
 * The server clock: a timestamp value and a timezone string.
 */
package com.privetia.app.model

data class ServerTimeBean(
    val timestamp: Long = 0L,
    val timezone: String = ""
)
