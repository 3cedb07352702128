package com.privetia.app.downoadvideo

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.google.gson.reflect.TypeToken
import com.sylatro.library.ext.Gson
import java.text.DecimalFormat
import java.text.NumberFormat

fun Long.formatFileSize(): String {
    val kb = this.toDouble() / 1024
    val mb = kb / 1024
    val gb = mb / 1024
    val tb = gb / 1024
    val format: NumberFormat = DecimalFormat("0.00")
    return when {
        tb > 1 -> "${format.format(tb)} TB"
        gb > 1 -> "${format.format(gb)} GB"
        mb > 1 -> "${format.format(mb)} MB"
        kb > 1 -> "${format.format(kb)} KB"
        else -> "${format.format(this.toDouble())} Bytes"
    }
}

val keyMapping: Map<String, String> = mapOf(
    "a" to "duration",
    "b" to "movId",
    "c" to "title",
    "d" to "imageUrl",
    "e" to "episodeId"
)

fun EditText.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun EditText.showKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun String.toMediaTagItem(): MediaItemTag? {
    return try {
        Gson.gson.fromJson<MediaItemTag>(this, object : TypeToken<MediaItemTag>() {}.type)
    } catch (e: Exception) {
        null
    }
}
