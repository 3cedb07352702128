package com.sylatro.library.ext

import com.sylatro.library.network.BaseResponse

internal object BaseViewModelExtRequestAndCodeClosure : (BaseResponse<*>) -> Unit {
    override fun invoke(it: BaseResponse<*>) {

    }
}
