/*
 * Error callback for movie queries that takes the AppException and produces no visible reaction.
 */
package com.privetia.app.ui.home

import com.sylatro.library.network.AppException

object MovieQueryErrorHandler : Function1<AppException, Unit> {

    override fun invoke(it: AppException) {
        // Query errors are ignored
    }
}
