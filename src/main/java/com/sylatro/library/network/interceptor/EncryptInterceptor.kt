/*
 * Passes each request on, then reads the response text. When the X-App-Data-Encrypt header equals
 * "1", the text is AES-decrypted and unicode escapes are converted by unicodeToCN. The body is
 * then replaced with the result under the original media type. For successful GET requests to a
 * fixed path list, the final text is saved in MMKV under the request's encoded path.
 */
package com.sylatro.library.network.interceptor

import android.util.Log
import com.sylatro.library.ext.unicodeToCN
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.aes.AESUtils
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody

class EncryptInterceptor : Interceptor {
    /**
     * These are matched exactly against encodedPath, which excludes the query string, so requests
     * to one of these paths with different queries share one key.
     */
    private val encryptedPaths = hashSetOf<String>(
        "/api/v1/advert/config",
        "/api/v1/app/config",
        "/api/v1/movie/index_recommend",
        "/api/v1/user/movie_collect/list",
        "/api/v1/user/playback/list"
    )
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        chain.request().headers()
        val encrypted = "1" == response.headers().get("X-App-Data-Encrypt")
        val content: String?
        if (encrypted) {
            val result = parseContent(response)
            val content1 = AESUtils.aesDecrypt(result.content)
            content = content1.unicodeToCN()
            val outputResponse =
                ResponseBody.create(result.contentType, content)
            response = response.newBuilder().body(outputResponse).build()
        } else {
            content = parseContent(response).content
        }
        val encodePath = chain.request().url().encodedPath()
        if (chain.request().method() == "GET") {
            if (encryptedPaths.contains(encodePath)) {
                if (content != null && content!!.length > 0) {
                    if (response.code() == 200) {
                        // 缓存数据
                        Log.e("xxxx","缓存encodePath:"+encodePath+",bodyString="+content)
                        // Each new response overwrites the value stored for the same path.
                        MMKVUtil.putString(encodePath,content)
                    }
                }
            }
        }
        return response
    }

    fun parseContent(response: Response): ParsedContent {
        val responseBody = response.body()
        val source = responseBody!!.source()
        // Buffers the whole body; reading a clone below leaves the buffer intact, so a body that
        // is not replaced can still be read downstream.
        source.request(Long.MAX_VALUE) // Request the entire body.
        val buffer = source.buffer()
        var charset: Charset? = null
        charset = Charset.defaultCharset()

        val contentType = responseBody.contentType()
        if (contentType != null) {
            // Uses the charset declared in the content type, falling back to the platform default.
            charset = contentType.charset(charset)
        }
        var content = ""
        if (charset != null) {
            content = buffer.clone().readString(charset)
        }
        return ParsedContent(content, contentType)
    }

     class ParsedContent(
        val content: String,
        val contentType: MediaType?
    )

}
