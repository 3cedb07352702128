/*
 * A cast item: a name and its URL, both required.
 */
package com.privetia.app.model.screendevice

data class CastBean(
    val name: String,
    val url: String
)
