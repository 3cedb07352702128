/*
 * Holds a key, a base64 string and a msg, all read-only and non-null.
 */
package com.privetia.app.model

data class UserCaptchaBean(
    val key:String,
    val base64:String,
    val msg:String
)
