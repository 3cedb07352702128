package com.privetia.app.model

/** The social sign-in's answer: "bound" with the account's tokens, or the social id to bind. */
data class SocialCallBackBean(
    val status: String = "",
    val token: RefreshTokenBean = RefreshTokenBean(),
    val message: String? = null,
    val social_id: String = ""
)
