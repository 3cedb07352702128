/*
 * Provides RSA helpers: genKeyPair makes a 2048-bit key pair and returns both keys as Base64
 * strings, and the other methods encrypt or decrypt byte arrays with PKCS#1 v1.5 padding. They
 * work in chunks because one RSA operation can only process a limited block. Encryption feeds
 * 245-byte slices and decryption feeds 256-byte slices to doFinal, and each result is appended to
 * a ByteArrayOutputStream. The String overloads decode the X.509 and PKCS#8 Base64 encodings that
 * genKeyPair stores under PUBLIC_KEY and PRIVATE_KEY.
 */
package com.sylatro.library.util.aes

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PublicKey
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import kotlin.jvm.JvmStatic

object RSACrypt {
    /**
     * Every Cipher here uses this transformation, so each doFinal call handles exactly one RSA
     * block.
     */
    const val KEY_ALGORITHM = "RSA/ECB/PKCS1Padding"
    /**
     * These two constants are the map keys that genKeyPair uses to return the Base64 private and
     * public keys.
     */
    const val PRIVATE_KEY = "RSAPrivateKey"
    const val PUBLIC_KEY = "RSAPublicKey"

    /**
     * 用来获取签名
     */
    const val SIGNATURE_ALGORITHM = "MD5withRSA"

    /**
     * brief 公钥加密
     */
    fun encryptByPublicKey(data: ByteArray, publicKey: String?): ByteArray {
        // 得到公钥
        val keyBytes = Base64.decode(publicKey, Base64.DEFAULT)
        // The key string must be a Base64 X.509 SubjectPublicKeyInfo encoding, which is the format
        // genKeyPair writes under PUBLIC_KEY.
        val keySpec = X509EncodedKeySpec(keyBytes)
        val kf = KeyFactory.getInstance("RSA")
        val keyPublic = kf.generatePublic(keySpec)
        // 加密数据
        val cp = Cipher.getInstance(KEY_ALGORITHM)
        cp.init(Cipher.ENCRYPT_MODE, keyPublic)
        val length = data.size
        val outStream = ByteArrayOutputStream()
        var i = 0
        var offSet = 0
        var cache: ByteArray
        // With empty data the loop never runs, and the method returns an empty array.
        while (length - offSet > 0) {
            // 245 is a 256-byte (2048-bit) modulus minus the 11 bytes of PKCS#1 v1.5 padding. For
            // example, 600 bytes are split into 245, 245 and 110, which gives three 256-byte
            // blocks, or 768 bytes of output.
            cache = if (length - offSet > 245) {
                cp.doFinal(data, offSet, 245)
            } else {
                cp.doFinal(data, offSet, length - offSet)
            }
            outStream.write(cache, 0, cache.size)
            i++
            offSet = i * 245
        }
        val encryptedData = outStream.toByteArray()
        outStream.close()
        return encryptedData
    }

    /**
     * brief 私钥解密
     */
    fun decryptByPrivateKey(encryptedData: ByteArray, privateKey: String?): ByteArray {
        val keyBytes = Base64.decode(privateKey, Base64.DEFAULT)
        // The key string must be a Base64 PKCS#8 encoding, which is the format genKeyPair writes
        // under PRIVATE_KEY.
        val keySpec = PKCS8EncodedKeySpec(keyBytes)
        val kf = KeyFactory.getInstance("RSA")
        val privateK = kf.generatePrivate(keySpec)
        val cp = Cipher.getInstance(KEY_ALGORITHM)
        cp.init(Cipher.DECRYPT_MODE, privateK)
        val length = encryptedData.size
        val outStream = ByteArrayOutputStream()
        var i = 0
        var offSet = 0
        var cache: ByteArray
        while (length - offSet > 0) {
            // Each 2048-bit ciphertext block is 256 bytes, so 768 bytes are decrypted as three
            // separate blocks and their plaintexts are joined in order.
            cache = if (length - offSet > 256) {
                cp.doFinal(encryptedData, offSet, 256)
            } else {
                cp.doFinal(encryptedData, offSet, length - offSet)
            }
            outStream.write(cache, 0, cache.size)
            i++
            offSet = i * 256
        }
        val decryptedData = outStream.toByteArray()
        outStream.close()
        return decryptedData
    }

    /**
     * brief 生成对
     */
    fun genKeyPair(): Map<String, String> {
        // KeyPairGenerator类用于生成公钥和私钥对，基于RSA算法生成对象
        val keyPairGen = KeyPairGenerator.getInstance("RSA")
        // 初始化密钥对生成器
        keyPairGen.initialize(2048)
        // 生成一个密钥对，保存在keyPair中
        val keyPair = keyPairGen.generateKeyPair()
        val rsaPublicKey = keyPair.public as RSAPublicKey
        val rsaPrivateKey = keyPair.private as RSAPrivateKey
        val kMap: MutableMap<String, String> = HashMap(2)
        // Base64.DEFAULT adds line breaks, and Base64.decode in the String overloads accepts them.
        kMap[PUBLIC_KEY] = Base64.encodeToString(rsaPublicKey.encoded, Base64.DEFAULT)
        kMap[PRIVATE_KEY] = Base64.encodeToString(rsaPrivateKey.encoded, Base64.DEFAULT)
        return kMap
    }

    /**
     * brief 公钥加密
     */
    @JvmStatic
    fun encryptByPublicKey(
        data: ByteArray, publicKey: PublicKey
    ): ByteArray {
        val cipher = Cipher.getInstance(KEY_ALGORITHM)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        var cache: ByteArray
        val inputLen = data.size
        val out = ByteArrayOutputStream()
        var i = 0
        var offSet = 0
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            // This is the same 245-byte chunking as the String-key overload, but it uses a
            // PublicKey object that the caller has already built.
            cache = if (inputLen - offSet > 245) {
                cipher.doFinal(data, offSet, 245)
            } else {
                cipher.doFinal(data, offSet, inputLen - offSet)
            }
            out.write(cache, 0, cache.size)
            i++
            offSet = i * 245
        }
        val encryptedData = out.toByteArray()
        out.close()
        return encryptedData
    }

    /**
     * brief 公钥解密
     */
    @JvmStatic
    fun decryptByPublicKey(encryptedData: ByteArray, publicKey: PublicKey): ByteArray {
        val cipher = Cipher.getInstance(KEY_ALGORITHM)
        cipher.init(Cipher.DECRYPT_MODE, publicKey)
        val inputLen = encryptedData.size
        val out = ByteArrayOutputStream()
        var cache: ByteArray
        var i = 0
        var offSet = 0
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            // This uses the same 256-byte slicing as decryptByPrivateKey, but the cipher is
            // initialised with a public key.
            cache = if (inputLen - offSet > 256) {
                cipher.doFinal(encryptedData, offSet, 256)
            } else {
                cipher.doFinal(encryptedData, offSet, inputLen - offSet)
            }
            out.write(cache, 0, cache.size)
            i++
            offSet = i * 256
        }
        val decryptedData = out.toByteArray()
        out.close()
        return decryptedData
    }
}
