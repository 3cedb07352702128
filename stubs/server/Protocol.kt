// Server stand-in: the app's request protocol ({pack, signature} in; enveloped, maybe encrypted JSON out).
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.net.URLDecoder
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** An error the app sees as the envelope's errorCode and msg. */
class ApiError(val code: Int, message: String) : Exception(message)

object ErrorCode {
    const val BAD_REQUEST = 400
    const val NOT_FOUND = 404

    /** no or unknown access token: the app logs out (ClearLoginOnError) */
    const val TOKEN_INVALID = 1001

    /** unknown refresh token: the app logs out */
    const val REFRESH_TOKEN_INVALID = 1003
}

/** AES (key and IV from api.properties) and the HMAC-MD5 signature, as in AESUtils and BaseRepository. */
class Crypto(private val aesKey: String, private val aesIv: String) {
    private fun cipher(mode: Int): Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
        init(mode, SecretKeySpec(aesKey.toByteArray(), "AES"), IvParameterSpec(aesIv.toByteArray()))
    }

    fun encrypt(plain: String): String =
        Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.toByteArray(Charsets.UTF_8)))

    fun decrypt(encoded: String): String =
        String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(encoded.trim())), Charsets.UTF_8)

    fun sign(pack: String): String {
        val mac = Mac.getInstance("HmacMD5")
        mac.init(SecretKeySpec(HMAC_KEY.toByteArray(), "HmacMD5"))
        return mac.doFinal(pack.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }

    /** The JSON params inside a request's {pack, signature} fields; none when it sends no pack. */
    fun params(fields: Map<String, String>): Map<String, String> {
        val pack = fields["pack"] ?: return emptyMap()
        if (!sign(pack).equals(fields["signature"], ignoreCase = true)) {
            throw ApiError(ErrorCode.BAD_REQUEST, "bad signature")
        }
        val json = try {
            JsonParser.parseString(decrypt(pack)).asJsonObject
        } catch (e: Exception) {
            throw ApiError(ErrorCode.BAD_REQUEST, "bad pack")
        }
        return json.entrySet().associate { (k, v) -> k to (if (v.isJsonPrimitive) v.asString else v.toString()) }
    }

    companion object {
        /** the app signs with this key (BaseRepository.getRequestMap) */
        const val HMAC_KEY = "YOUR_HMAC_KEY"
    }
}

/** Request fields: a query string, an url-encoded form or a multipart form. */
object Forms {
    fun parseQuery(query: String?): Map<String, String> =
        query.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val name = it.substringBefore('=')
            val value = if ('=' in it) it.substringAfter('=') else ""
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    fun parseBody(contentType: String?, body: ByteArray): Map<String, String> {
        val type = contentType.orEmpty().lowercase()
        return when {
            type.startsWith("application/x-www-form-urlencoded") -> parseQuery(String(body, Charsets.UTF_8))
            type.startsWith("multipart/form-data") -> {
                val boundary = contentType!!.substringAfter("boundary=", "").trim('"', ' ').substringBefore(';')
                multipart(body, boundary).filter { it.filename == null }
                    .associate { it.name to String(it.content, Charsets.UTF_8) }
            }
            else -> emptyMap()
        }
    }

    class Part(val name: String, val filename: String?, val content: ByteArray)

    /** The parts of a multipart body; binary safe. */
    fun multipart(body: ByteArray, boundary: String): List<Part> {
        if (boundary.isEmpty()) return emptyList()
        val delimiter = "--$boundary".toByteArray()
        val parts = mutableListOf<Part>()
        var start = indexOf(body, delimiter, 0)
        while (start >= 0) {
            val headStart = start + delimiter.size
            if (headStart + 2 <= body.size && body[headStart] == '-'.code.toByte() && body[headStart + 1] == '-'.code.toByte()) break
            val headEnd = indexOf(body, "\r\n\r\n".toByteArray(), headStart)
            if (headEnd < 0) break
            val next = indexOf(body, delimiter, headEnd + 4)
            if (next < 0) break
            val headers = String(body, headStart, headEnd - headStart, Charsets.UTF_8)
            val disposition = headers.lines().firstOrNull { it.startsWith("Content-Disposition", ignoreCase = true) }.orEmpty()
            val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1)
            val filename = Regex("""\bfilename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
            // the content ends with the CRLF before the next delimiter
            val content = body.copyOfRange(headEnd + 4, maxOf(headEnd + 4, next - 2))
            if (name != null) parts += Part(name, filename, content)
            start = next
        }
        return parts
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }
}

/** The reply envelope the app reads as ApiResponse: errorCode 0 is success. */
object Envelope {
    val gson: Gson = GsonBuilder().disableHtmlEscaping().serializeNulls().create()

    fun ok(data: Any?): String = gson.toJson(
        linkedMapOf("success" to true, "errorCode" to 0, "msg" to "ok", "errorMsg" to "", "data" to data, "url" to "")
    )

    fun error(code: Int, message: String): String = gson.toJson(
        linkedMapOf("success" to false, "errorCode" to code, "msg" to message, "errorMsg" to message, "data" to null, "url" to "")
    )
}
