/*
 * Pairs an image string with a url string as one immutable value.
 */
package com.privetia.app.model

data class AdvertDataBean(
    val image: String,
    val url: String
)
