package com.sylatro.library.ext

import android.content.Context
import com.sylatro.library.base.BaseApp

val appContext: Context
    get() = BaseApp.context

fun Any?.toJson(): String = Gson.gson.toJson(this)

/** "0a1B" -> bytes 0x0a, 0x1b */
fun String.decodeHex(): ByteArray {
    require(length % 2 == 0) { "hex text of odd length" }
    return chunked(2).map { it.toInt(16).toByte() }.toByteArray()
}

/** Turns the \uXXXX escapes in this text into the characters they stand for. */
fun String.unicodeToCN(): String =
    Regex("\\\\u([0-9a-fA-F]{4})").replace(this) { it.groupValues[1].toInt(16).toChar().toString() }
