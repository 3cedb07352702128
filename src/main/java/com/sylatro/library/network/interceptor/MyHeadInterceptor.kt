/*
 * Adds the app's request headers before passing each request on: an Authorization bearer token,
 * client and device descriptions, a timestamp, a language tag and version values. The token and
 * X-Client-Version depend on substring matches against the full URL. Every header is added to one
 * builder that is built once when proceeding.
 */
package com.sylatro.library.network.interceptor

import android.os.Build
import com.sylatro.library.TimeUtils
import com.sylatro.library.ext.appContext
import com.sylatro.library.util.Constants
import com.sylatro.library.util.DeviceUtil
import com.sylatro.library.util.MMKVUtil
import okhttp3.Interceptor
import okhttp3.Response

class MyHeadInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url().toString()
        // isSpecialEndpoint decides between the two version strings; for example, a URL containing
        // v1/movie/detail gets 3096.
        val requestPath = if (isSpecialEndpoint(url)) {
            "3096"
        } else {
            "3095"
        }
        val requestBuilder = chain.request().newBuilder()
        // Refresh requests carry the refresh token instead of the access token; when the chosen
        // token is null, no Authorization header is added.
        if (chain.request().url().toString().contains("v1/user/refresh_token")) {
            if (MMKVUtil.getRefreshToken() != null) {
                requestBuilder.addHeader(
                    "Authorization",
                    "Bearer " + MMKVUtil.getRefreshToken()
                ).build()
            }
        } else {
            if (MMKVUtil.getToken() != null) {
                requestBuilder.addHeader(
                    "Authorization",
                    "Bearer " + MMKVUtil.getToken()
                ).build()
            }
        }
        if (chain.request().url().toString().contains("v1/room/")) {
            requestBuilder.addHeader("Content-Type", "application/json").build()
        }

        // addHeader appends, so a header already on the incoming request is kept alongside these
        // values rather than replaced.
        requestBuilder.addHeader("User-Agent", ("Android")).build()
        requestBuilder.addHeader(
            "Accept",
            "application/prs.55App.v2+json"
        ).build()
        requestBuilder
            .addHeader("timestamp", TimeUtils.calculateTimeStamp().toString()).build()
        requestBuilder
            .addHeader(
                "X-Client-Setting",
                "{\"pure-mode\":" + (if (MMKVUtil.getBoolean("ischild")?: false) 1 else 0) + "}"
            )
        requestBuilder
            .addHeader(
                "X-Client-UUID",
                "{\"device_id\":\"" + MMKVUtil.getDeviceId() + "\", \"type\":"
                        + 1 + ",\"brand\":\"" + Build.BRAND
                        + "\", \"model\":\"" + Build.MODEL + "\", \"system_version\":" + Build.VERSION.SDK_INT
                        + ", \"sdk_version\":\"" + DeviceUtil.getVersionName(appContext) + "\"}"
            )
        requestBuilder.addHeader("X-Client-Version",requestPath)
        requestBuilder.addHeader("X-App-Version", Constants.APIVersionCode.toString())
        requestBuilder.addHeader("X-App-Lang","zh_CN")
        return chain.proceed(requestBuilder.build())
    }

    /**
     * Matches substrings anywhere in the full URL, so query strings and hosts are searched too.
     */
    fun isSpecialEndpoint(url: String): Boolean {
        return url.contains("v1/user/playback/list") ||
                url.contains("v1/user/movie_collect/list") ||
                url.contains("v1/user/movie_collect/delete") ||
                url.contains("v1/user/playback/delete") ||
                url.contains("v1/movie/detail")||
                url.contains("v1/movie/index_recommend")
    }
}
