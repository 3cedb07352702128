package com.privetia.app.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import com.privetia.app.viewmodel.AppConfigModel
import com.sylatro.library.ext.appContext
import com.sylatro.library.util.showToast

/** The theme colour under [key] (the ThemeConstants keys, e.g. "KEY_MAIN_BG"). */
fun getColor(key: String): Int = Color.parseColor(AppConfigModel.getThemeColor(key))

/** Puts [text] on the clipboard and shows [toast]. */
fun copy(text: String, toast: String = "复制成功") {
    val clipboard = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    showToast(toast)
}

/** Set by ModifyBindChannelConfirmActivity when the new phone/e-mail is bound; ModifyBindChannelActivity then closes. */
var SUCCESS_DONE: Boolean = false

/** Set by SocialBindActivity when a social account got bound; the login sheet then closes. */
var isSocialBindSuddess: Boolean = false

/** Set by ForgotPasswordActivity when the new password is set; the login sheet then shows the login step. */
var isForgotPasswordSuccess: Boolean = false
