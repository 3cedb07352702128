/*
 * Keeps one loading dialog for the whole process in a file-level variable. Fragments go through
 * their activity.
 */
package com.sylatro.library.ext

import android.app.Activity
import androidx.fragment.app.Fragment
import com.sylatro.library.util.DialogLoadingUtil

private var loadingDialog: DialogLoadingUtil? = null

/** Shows the one loading dialog over this activity (a transparent one when transparent). */
fun Activity.showLoadingExt(transparent: Boolean = false) {
    // A second show while a dialog is up does nothing, so shows don't stack.
    if (isFinishing || loadingDialog?.isShow == true) return
    loadingDialog = DialogLoadingUtil(this, transparent, true).also { it.showLoading() }
}

fun Activity.dismissLoadingExt() {
    loadingDialog?.hideLoadDialog()
    loadingDialog = null
}

fun Fragment.showLoadingExt(transparent: Boolean = false) {
    activity?.showLoadingExt(transparent)
}

fun Fragment.dismissLoadingExt() {
    activity?.dismissLoadingExt()
}
