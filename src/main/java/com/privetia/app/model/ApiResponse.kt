/*
 * Wraps a typed server reply and adapts it to BaseResponse, so shared network code reads its code,
 * data and message through these overrides.
 */
package com.privetia.app.model

import com.sylatro.library.network.BaseResponse

data class ApiResponse<T>(
    val success: Boolean,
    val errorCode: Int,
    val msg: String,
    val errorMsg: String,
    val data: T,
    val url: String
) : BaseResponse<T>() {

    // An error code of 0 counts as success
    override fun isSucces(): Boolean {
        // The result depends on errorCode alone: 0 gives true, and any other value, such as 1,
        // gives false.
        return errorCode == 0
    }

    override fun getResponseCode(): Int {
        return errorCode
    }

    override fun getResponseData(): T {
        return data
    }

    override fun getResponseMsg(): String {
        return msg
    }
}
