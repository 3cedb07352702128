/*
 * Pins down the request and reply protocol of the shared library. getRequestMap and getRequestBody
 * turn a parameter map into an AES-encrypted JSON pack plus an HMAC-MD5 signature of that pack.
 * request and requestAndCode unwrap ApiResponse replies into data, into an AppException, or into
 * the raw reply. EncryptInterceptor decrypts flagged replies and stores some bodies in MMKV under
 * their URL path.
 */
package com.sylatro.library

import com.google.gson.JsonParser
import com.privetia.app.model.ApiResponse
import com.sylatro.library.base.BaseApp
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.request
import com.sylatro.library.ext.requestAndCode
import com.sylatro.library.ext.unicodeToCN
import com.sylatro.library.network.AppException
import com.sylatro.library.network.BaseResponse
import com.sylatro.library.network.ExceptionHandle
import com.sylatro.library.network.interceptor.EncryptInterceptor
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.aes.AESUtils
import com.sylatro.library.util.aes.HMacMD5
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class RequestProtocolTest {
    private val vm = BaseViewModel()

    @Before
    fun setUp() = initStore()

    @Test
    fun requestMapIsEncryptedAndSignedAndClearsTheCallersMap() {
        // The stale timestamp must be replaced, because toLong on the sent value below would throw
        // on it.
        val params = mutableMapOf("page" to "2", "timestamp" to "stale")
        val map = vm.getRequestMap(params)

        assertEquals(setOf("pack", "signature"), map.keys)
        // getRequestMap empties the caller's map, so one map cannot serve a second request.
        assertTrue(params.isEmpty())
        // The signature is computed over the pack's ciphertext string, not over the plain JSON.
        assertEquals(HMacMD5.encryptHMAC2String(map["pack"]!!, "YOUR_HMAC_KEY"), map["signature"])
        val sent = JsonParser.parseString(AESUtils.aesDecrypt(map["pack"]!!)).asJsonObject
        assertEquals("2", sent["page"].asString)
        assertTrue(sent["timestamp"].asString.toLong() > 0)

        val body = vm.getRequestBody(mutableMapOf("id" to "7")) as MultipartBody
        // Part names come from each Content-Disposition header; for example, form-data;
        // name="pack" gives pack. The parts must come in the order pack, then signature.
        assertEquals(listOf("pack", "signature"), body.parts().map {
            it.headers()!!.get("Content-Disposition")!!.substringAfter("name=\"").substringBefore('"')
        })
    }

    @Test
    fun hmacMd5IsTheStandardOne() {
        // RFC 2104 test vector
        assertEquals("750c783e6ab0b503eaa86e310a5db738", HMacMD5.encryptHMAC2String("what do ya want for nothing?", "Jefe"))
    }

    @Test
    fun repliesUnwrapToDataOrToAnAppExceptionWithTheServersCode() {
        var data: String? = null
        vm.request({ ApiResponse(true, 0, "ok", "", "payload", "") }, { data = it })
        idleUntil { data != null }
        assertEquals("payload", data)

        var error: AppException? = null
        // A reply flagged false becomes an AppException carrying the server's code and message,
        // and the success callback does not run, so data is still payload afterwards.
        vm.request({ ApiResponse(false, 2001, "token expired", "", "", "") }, { data = "wrong" }, { error = it })
        idleUntil { error != null }
        assertEquals(2001, error!!.errCode)
        assertEquals("token expired", error!!.errorMsg)
        assertEquals("payload", data)

        var failure: AppException? = null
        // ExceptionHandle maps a thrown IOException to NETWORK_ERROR instead of passing it on as
        // it is.
        vm.request<String>({ throw IOException("no route") }, {}, { failure = it })
        idleUntil { failure != null }
        assertEquals(ExceptionHandle.NETWORK_ERROR, failure!!.errCode)

        var codeReply: BaseResponse<String>? = null
        // requestAndCode hands a failed reply to its third callback as the whole BaseResponse,
        // whose responseMsg is the server's message.
        vm.requestAndCode({ ApiResponse(false, 3, "name taken", "", "", "") }, { data = "wrong" }, { codeReply = it })
        idleUntil { codeReply != null }
        assertEquals("name taken", codeReply!!.responseMsg)
    }

    @Test
    fun encryptedRepliesAreDecryptedAndCachedGetsStoredByPath() {
        MockWebServer().use { server ->
            val json = """{"errorCode":0,"msg":"\u4f60\u597d","data":{}}"""
            // Only the first reply carries the encrypt header and an AES body; the second is plain
            // JSON.
            server.enqueue(MockResponse().setHeader("X-App-Data-Encrypt", "1").setBody(encrypt(json)))
            server.enqueue(MockResponse().setBody("""{"errorCode":0}"""))
            server.start()
            val client = OkHttpClient.Builder().addInterceptor(EncryptInterceptor()).build()

            val reply = client.newCall(Request.Builder().url(server.url("/api/v1/app/config")).build()).execute()
            assertEquals(json.unicodeToCN(), reply.body()!!.string())
            assertTrue(json.unicodeToCN().contains("你好"))
            assertEquals(json.unicodeToCN(), MMKVUtil.getString("/api/v1/app/config"))

            client.newCall(Request.Builder().url(server.url("/api/v1/movie/detail")).build()).execute().close()
            // The plain reply to another path leaves nothing stored under that path.
            assertNull(MMKVUtil.getString("/api/v1/movie/detail"))
        }
    }

    /** What the server does to a reply it encrypts: the inverse of AESUtils.aesDecrypt. */
    private fun encrypt(plain: String): String = AESUtils.newEncode(plain)
}
