package com.sylatro.library.ext

import kotlinx.coroutines.CoroutineScope

internal class BaseViewModelExtRequestAndCodeClosure3x2x1x1(
    private val callback: (Any?) -> Unit
) : suspend (CoroutineScope, Any?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, value: Any?) {
        callback(value)
    }
}
