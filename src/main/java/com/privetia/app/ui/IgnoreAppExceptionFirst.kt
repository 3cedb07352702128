/*
 * Error callback that does nothing, so the exception is dropped silently.
 */
package com.privetia.app.ui

import com.sylatro.library.network.AppException

object IgnoreAppExceptionFirst : (AppException) -> Unit {
    override fun invoke(exception: AppException) { // ignore
    }
}
