/*
 * Shows the message of a failed request's AppException as a toast, as a reusable function object
 * for nested observers.
 */
package com.privetia.app.ui.home

import com.sylatro.library.network.AppException
import com.sylatro.library.util.showToast

object CreateObserverNestedErrorToast : Function1<AppException, Unit> {

    override fun invoke(it: AppException) {
        it.errorMsg.showToast()
    }
}
