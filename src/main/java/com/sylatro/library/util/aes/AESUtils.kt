package com.sylatro.library.util.aes

import android.util.Base64
import com.sylatro.library.ext.appContext
import java.util.Properties
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The AES of the request protocol: AES/CBC/PKCS5Padding, Base64 text. Key and IV are settings in
 * assets/api.properties (aes_key, aes_iv), which the server stand-in reads too.
 */
object AESUtils {
    private val settings by lazy {
        Properties().apply { appContext.assets.open("api.properties").use { load(it) } }
    }

    private fun cipher(mode: Int): Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
        init(
            mode,
            SecretKeySpec(settings.getProperty("aes_key").toByteArray(Charsets.UTF_8), "AES"),
            IvParameterSpec(settings.getProperty("aes_iv").toByteArray(Charsets.UTF_8))
        )
    }

    /** plain text -> the Base64 pack */
    fun newEncode(plain: String): String =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

    /** an encrypted reply (Base64) -> its plain text */
    fun aesDecrypt(encrypted: String): String =
        String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted.trim(), Base64.DEFAULT)), Charsets.UTF_8)
}
