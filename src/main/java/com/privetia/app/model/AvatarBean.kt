/*
 * Wraps a single avatar URL string, which the type keeps non-null.
 */
package com.privetia.app.model

data class AvatarBean(
    val url: String
)
