package com.sylatro.library.ext

import kotlinx.coroutines.CoroutineScope

internal class BaseViewModelExtRequestAndCodeClosure3x1x1(
    private val block: suspend () -> Any?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return block()
    }
}
