// Stand-in for the device fingerprint library (not served): only the members this app calls.
package com.fingerprintjs.android.fingerprint

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest

/**
 * A stable id for this device: the SHA-256 (hex) of the Build fields and ANDROID_ID.
 * It is handed to the listener straight away, on the calling thread.
 */
class Fingerprinter internal constructor(private val context: Context) {

    enum class Version { V_5 }

    fun getFingerprint(version: Version, listener: (String) -> Unit) {
        listener(compute())
    }

    @SuppressLint("HardwareIds")
    private fun compute(): String {
        val androidId = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            null
        }
        val source = listOf(
            Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.DEVICE, Build.PRODUCT,
            Build.BOARD, Build.HARDWARE, Build.FINGERPRINT, androidId ?: "",
        ).joinToString("|")
        val digest = MessageDigest.getInstance("SHA-256").digest(source.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}

object FingerprinterFactory {
    @JvmStatic
    fun create(context: Context): Fingerprinter = Fingerprinter(context.applicationContext ?: context)
}
