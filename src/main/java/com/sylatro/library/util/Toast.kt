/*
 * Shows short toasts on the application context, either from a string or from a string resource
 * id.
 */
package com.sylatro.library.util

import android.widget.Toast

import androidx.annotation.StringRes

import com.sylatro.library.base.BaseApp

/**
 * A null message shows nothing.
 */
fun showToast(message: String?) {
    if (message != null) {
        Toast.makeText(BaseApp.context, message, Toast.LENGTH_SHORT).show()
    }
}
fun showToast(@StringRes stringRes : Int){
    Toast.makeText(BaseApp.context, BaseApp.context.resources.getString(stringRes), Toast.LENGTH_SHORT).show()
}

/**
 * A JvmName is needed because this extension compiles to the same JVM signature as
 * showToast(String?).
 */
@JvmName("showToastOf")
fun String?.showToast() = showToast(this)

@JvmName("showToastOf")
fun @receiver:StringRes Int.showToast() = showToast(this)
