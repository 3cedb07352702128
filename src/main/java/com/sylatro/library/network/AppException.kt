package com.sylatro.library.network

/**
 * A failed request: the server's error code and message, or a local code (below 0) for a
 * failure before a reply could be read.
 */
class AppException(val errCode: Int, error: String?, val errorLog: String? = error) : Exception(error) {
    val errorMsg: String = error ?: "请求失败"
}
