package com.sylatro.library.ext

import kotlinx.coroutines.CoroutineScope

internal class BaseViewModelExtLaunchClosure2x1x1(
    private val block: () -> Any?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return block()
    }
}
