package com.sylatro.library.network.interceptor

import com.sylatro.library.ext.appContext
import com.sylatro.library.util.NetworkUtil
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class CacheInterceptor(var day: Int = 7) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var chain: Interceptor.Chain? = chain
        var request = chain!!.request()
        val isNet: Boolean = NetworkUtil.isNetworkAvailable(appContext)
        if (!isNet) {
            request = request.newBuilder().cacheControl(okhttp3.CacheControl.FORCE_CACHE).build()
        }
        val response = chain.proceed(request)
        return if (isNet) {
            val maxAge = 60 * 60
            response.newBuilder().removeHeader("Pragma").header("Cache-Control", "public, max-age=$maxAge").build()
        } else {
            // Offline, stale entries are accepted for day days: the default 7 gives 604800
            // seconds; online responses stay fresh for 3600.
            val maxStale = day * 86400
            response.newBuilder().removeHeader("Pragma")
                .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale").build()
        }
    }
}
