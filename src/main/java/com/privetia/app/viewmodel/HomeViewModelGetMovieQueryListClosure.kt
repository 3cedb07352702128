package com.privetia.app.viewmodel

import com.sylatro.library.network.AppException

object HomeViewModelGetMovieQueryListClosure : (AppException) -> Unit {
    override fun invoke(error: AppException) {
    }
}
