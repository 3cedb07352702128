package com.privetia.app.model

/** The sign-in provider's page the browser opens. */
data class SocialLoginUrlBean(val url: String? = null)
