package com.privetia.app.ui.mine

import com.sylatro.library.network.AppException
import com.sylatro.library.util.showToast

internal object CollectActivityCreateObserverClosure2x2 : (AppException) -> Unit {

    override fun invoke(it: AppException) {
        showToast(it.message)
    }
}
