/*
 * An error code and message, defaulting to 0 and empty string.
 */
package com.privetia.app.model

data class ErrorResponse(
    val code: Int = 0,
    val message: String = ""
)
