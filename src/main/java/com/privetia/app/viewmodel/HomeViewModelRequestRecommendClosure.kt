package com.privetia.app.viewmodel

import com.sylatro.library.network.AppException

object HomeViewModelRequestRecommendClosure : (AppException) -> Unit {
    override fun invoke(error: AppException) {
    }
}
