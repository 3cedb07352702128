/*
 * Access and refresh tokens from login or refresh; either may be null.
 */
package com.privetia.app.model

data class RefreshTokenBean(
    val access_token: String? = null,
    val refresh_token: String? = null
)
