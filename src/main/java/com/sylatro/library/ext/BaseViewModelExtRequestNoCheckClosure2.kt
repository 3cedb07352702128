package com.sylatro.library.ext

import com.sylatro.library.network.AppException

internal object BaseViewModelExtRequestNoCheckClosure2 : (AppException) -> Unit {
    override fun invoke(it: AppException) {

    }
}
