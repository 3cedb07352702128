package com.privetia.app.viewmodel

import com.sylatro.library.network.AppException

object HomeViewModelRequestAppConfigClosure : (AppException) -> Unit {
    override fun invoke(error: AppException) {
    }
}
