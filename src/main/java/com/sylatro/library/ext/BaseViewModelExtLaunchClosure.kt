package com.sylatro.library.ext

internal object BaseViewModelExtLaunchClosure : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
    }
}
