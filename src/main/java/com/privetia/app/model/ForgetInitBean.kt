package com.privetia.app.model

/** A started password reset: its session, and the account's e-mail as stored and as shown. */
data class ForgetInitBean(
    val session_token: String = "",
    val email: String = "",
    val email_str: String = ""
)
