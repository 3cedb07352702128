package com.privetia.app.utils.config

/*
 * The app's server addresses. None is built in: they come from the URL config that the selected
 * route's config URL returns (SplashActivity2.checkServerUrl), and App restores the saved ones from
 * MMKV (url, captcha_url, help_url, points_mall_url) at start-up.
 */

/** API server (UrlBean.api_service); requests go to SERVER_URL + Constants.PREFIX. */
var SERVER_URL: String = ""

/** Short-video service (UrlBean.short_video_service). */
var SHORT_URL: String = ""

/** Config URL of the selected route (CacheUtil.getRouteList().second). */
var CONFIG_URL: String = ""

/** Captcha page (UrlBean.captcha_url_black). */
var CODE_LOGIN_ULR: String = ""

/** Help centre page (UrlBean.help_url). */
var HELP_URL: String = ""

/** Points mall page (UrlBean.points_mall_url). */
var POINTS_MALL_URL: String = ""

/** Points mall game page, set by hand in ShareDetailsFragment. */
var POINTS_MALL_GAME_URL: String = ""

/** Chat gateway websocket (UrlBean.gateway_websocket_url). */
var CHATROOM_WS: String = ""

/** The selected route is a test line (shows the test-only sign-ins). */
var IS_TESTING: Boolean = false

/** A config URL is on a test line when its host or path has a part named "test..." (test.example, /test/config.json). */
fun isTesting(url: String): Boolean =
    url.substringAfter("://").substringBefore('?').split('.', '/', ':', '-', '_')
        .any { it.startsWith("test", ignoreCase = true) }
