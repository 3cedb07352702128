/*
 * Carries a social account's face image and nickname, either of which may be null.
 */
package com.privetia.app.model

data class AuthSocialDetail(
    val faceimg: String?,
    val nickname: String?
)
