/*
 * Maps any Throwable from a request to an AppException, testing specific types first.
 * SocketTimeoutException is an IOException, so its branch must precede the IOException one. An
 * HTTP status such as 404 becomes errCode.
 */
package com.sylatro.library.network

import com.google.gson.JsonParseException
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.HttpException

object ExceptionHandle {
    val gson = com.sylatro.library.ext.Gson.gson

    /**
     * These local codes are all negative.
     */
    const val UNKNOWN = -1
    const val PARSE_ERROR = -2
    const val NETWORK_ERROR = -3
    const val TIMEOUT_ERROR = -4

    /** Turns any failure of a request into an AppException; a server's own stays as it is. */
    fun handleException(e: Throwable?): AppException = when (e) {
        is AppException -> e
        is HttpException -> AppException(e.code(), "网络错误(${e.code()})", e.message())
        is JsonParseException, is IllegalStateException, is ClassCastException ->
            AppException(PARSE_ERROR, "数据解析错误", e.message)
        is SocketTimeoutException -> AppException(TIMEOUT_ERROR, "网络连接超时", e.message)
        is IOException -> AppException(NETWORK_ERROR, "网络连接失败", e.message)
        else -> AppException(UNKNOWN, "未知错误", e?.message)
    }
}
