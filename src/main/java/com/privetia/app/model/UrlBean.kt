/*
 * Maps a Gson-parsed JSON object of service addresses onto Kotlin properties, with SerializedName
 * linking JSON keys such as api_service to differently named fields.
 */
package com.privetia.app.model

import com.google.gson.annotations.SerializedName

/**
 * Only captchaUrlBlack is declared nullable; the other seven properties are non-null Strings.
 */
data class UrlBean(
    @SerializedName("api_service")
    var mainUrl:String,
    @SerializedName("short_video_service")
    var shortUrl:String,
    @SerializedName("captcha_url")
    var captchaUrl:String,
    @SerializedName("captcha_url_black")
    var captchaUrlBlack:String?,
    @SerializedName("help_url")
    var helpUrl:String,
    @SerializedName("help_url_black")
    var helpUrlBlack:String,
    @SerializedName("gateway_websocket_url")
    var chatroomUrl:String,
    @SerializedName("points_mall_url")
    var pointsMallUrl:String
)
