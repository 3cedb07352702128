/*
 * Unwraps server responses and builds encrypted, signed form requests for repositories that extend
 * it. apiCall returns the response data on success and otherwise throws AppException with the
 * response code and message. getRequestBody passes parameters through getRequestMap, which
 * timestamps them, serializes them with the shared Gson, and then encrypts and signs the result.
 */
package com.sylatro.library.base.viewmodel.repository

import com.google.gson.Gson
import com.sylatro.library.TimeUtils
import com.sylatro.library.network.AppException
import com.sylatro.library.network.BaseResponse
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.aes.AESUtils
import com.sylatro.library.util.aes.HMacMD5
import okhttp3.MultipartBody
import okhttp3.RequestBody

open class BaseRepository {
    /**
     * Gson is built only on the first read of gson and then reused.
     */
    private val gsonLazy = lazy {
        Gson()
    }

    internal suspend fun sureDiffTime(hardUpdate: Boolean = false) {

    }

    suspend fun updateDiffTime() {
    }

    suspend fun <T> apiCall(
        retryWhenTimeError: Boolean = true,
        func: suspend () -> BaseResponse<T>
    ): T {
        sureDiffTime(false)
        val response = func.invoke()
        if (response.isSucces()) {
            return response.getResponseData()
        }
        throw AppException(
            response.getResponseCode(),
            response.getResponseMsg(),
            response.getResponseMsg()
        )
    }

    val gson by gsonLazy

    open fun getRequestBody(params: MutableMap<String, String>): RequestBody {
        val map = getRequestMap(params)
        return MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("pack", map["pack"])// 加密数据包
            .addFormDataPart("signature", map["signature"]) // 数字签名
            .build()
    }


    open fun getRequestMap(params: MutableMap<String, String>): Map<String, String> {
        // Stale timestamp and sign entries are dropped before the fresh timestamp is added, so a
        // resent map is signed anew.
        params.remove("timestamp")
        params.remove("sign")
        params["timestamp"] = TimeUtils.calculateTimeStamp().toString()
        val json = gson.toJson(params)
        LogUtil.e("xxx",json)
        val pack = AESUtils.newEncode(json)
        // The signature covers the encrypted pack rather than the plain JSON.
        val signature = HMacMD5.encryptHMAC2String(pack, "YOUR_HMAC_KEY")
        val map = mapOf(
            "pack" to pack,
            "signature" to signature,

            )
        // This empties the caller's map, so the same map must be refilled before reuse.
        params.clear()
        return map
    }
}
