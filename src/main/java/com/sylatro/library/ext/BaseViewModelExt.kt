/*
 * Launches network calls in viewModelScope: block runs on Dispatchers.IO, and the reply, the
 * loadingChange events and the callbacks come back on the scope's main dispatcher. request passes
 * each reply through executeResponse, which throws for a non-success code, while requestAndCode
 * checks the code itself. The closure classes adapt lambdas to the suspend types withContext and
 * executeResponse take.
 */
package com.sylatro.library.ext

import androidx.lifecycle.viewModelScope
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.network.AppException
import com.sylatro.library.network.BaseResponse
import com.sylatro.library.network.ExceptionHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs block off the main thread and hands the reply's data to success on the main thread; a
 * reply whose code is not success, and any failure, goes to error as an AppException.
 * isShowDialog shows the loading view while it runs (transparent when loadingTransparent).
 */
fun <T> BaseViewModel.request(
    block: suspend () -> BaseResponse<T>,
    success: (T) -> Unit,
    error: (AppException) -> Unit = BaseViewModelExtRequestClosure2,
    isShowDialog: Boolean = false,
    loadingTransparent: Boolean = false,
    dismissOnFinish: Boolean = true
): Job {
    return viewModelScope.launch {
        // The Boolean is set with .value, which needs the main thread, before the switch to IO. It
        // tells the screen whether the loading view is transparent.
        if (isShowDialog) loadingChange.showDialog.value = loadingTransparent
        runCatching {
            // The closure is withContext's body, so block runs on IO and its reply returns here.
            withContext(Dispatchers.IO, BaseViewModelExtRequestClosure1x1x1(block))
        }.onSuccess {
            // With dismissOnFinish false, the loading view stays after a reply and the caller must
            // dismiss it.
            if (isShowDialog && dismissOnFinish) loadingChange.dismissDialog.value = false
            // Both a non-success reply thrown by executeResponse and an exception from success
            // reach error. Example: a reply with code 401 becomes AppException(401, msg, msg),
            // which handleException returns unchanged, so error sees 401.
            runCatching {
                @Suppress("UNCHECKED_CAST")
                executeResponse(it as BaseResponse<T>, BaseViewModelExtRequestClosure3x2x1x1 { data ->
                    @Suppress("UNCHECKED_CAST")
                    success(data as T)
                })
            }.onFailure { e ->
                error(ExceptionHandle.handleException(e))
            }
        }.onFailure {
            // A throwing block dismisses the loading view whatever dismissOnFinish says.
            if (isShowDialog) loadingChange.dismissDialog.value = false
            error(ExceptionHandle.handleException(it))
        }
    }
}

/**
 * Like request, but a reply whose code is not success goes whole to codeError (so the caller can
 * read its code and message); only failures to get a reply go to error.
 */
fun <T> BaseViewModel.requestAndCode(
    block: suspend () -> BaseResponse<T>,
    success: (T) -> Unit,
    codeError: (BaseResponse<T>) -> Unit = BaseViewModelExtRequestAndCodeClosure,
    error: (AppException) -> Unit = BaseViewModelExtRequestAndCodeClosure2,
    isShowDialog: Boolean = false
): Job {
    return viewModelScope.launch {
        // This is always the non-transparent loading view.
        if (isShowDialog) loadingChange.showDialog.value = false
        runCatching {
            withContext(Dispatchers.IO, BaseViewModelExtRequestAndCodeClosure3x1x1(block))
        }.onSuccess {
            if (isShowDialog) loadingChange.dismissDialog.value = false
            @Suppress("UNCHECKED_CAST")
            val response = it as BaseResponse<T>
            // A non-success reply goes to codeError as a normal outcome, never to error.
            if (response.isSucces()) {
                BaseViewModelExtRequestAndCodeClosure3x2x1x1 { data ->
                    @Suppress("UNCHECKED_CAST")
                    success(data as T)
                }.invoke(this, response.getResponseData())
            } else {
                codeError(response)
            }
        }.onFailure {
            if (isShowDialog) loadingChange.dismissDialog.value = false
            error(ExceptionHandle.handleException(it))
        }
    }
}

/** Hands the data of a successful reply to success; any other reply throws its AppException. */
suspend fun <T> executeResponse(response: BaseResponse<T>, success: suspend CoroutineScope.(T) -> Unit) {
    // coroutineScope gives success its CoroutineScope receiver and waits for any children it
    // launches.
    coroutineScope {
        if (response.isSucces()) {
            success(response.getResponseData())
        } else {
            // The server's code is kept, and handleException passes it through unchanged.
            throw AppException(response.getResponseCode(), response.getResponseMsg(), response.getResponseMsg())
        }
    }
}

internal object BaseViewModelExtLaunchClosure : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
    }
}

internal class BaseViewModelExtLaunchClosure2x1x1(
    private val block: () -> Any?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return block()
    }
}

internal object BaseViewModelExtRequestAndCodeClosure : (BaseResponse<*>) -> Unit {
    override fun invoke(it: BaseResponse<*>) {

    }
}

internal object BaseViewModelExtRequestAndCodeClosure2 : (AppException) -> Unit {
    override fun invoke(it: AppException) {
    }
}

internal class BaseViewModelExtRequestAndCodeClosure3x1x1(
    private val block: suspend () -> Any?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return block()
    }
}

/**
 * Adapts a plain callback to executeResponse's suspend receiver type by dropping the scope.
 */
internal class BaseViewModelExtRequestAndCodeClosure3x2x1x1(
    private val callback: (Any?) -> Unit
) : suspend (CoroutineScope, Any?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, value: Any?) {
        callback(value)
    }
}

internal class BaseViewModelExtRequestClosure1x1x1(
    private val block: suspend () -> Any?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return block()
    }
}

internal object BaseViewModelExtRequestClosure2 : (AppException) -> Unit {
    override fun invoke(it: AppException) {
    }
}

internal class BaseViewModelExtRequestClosure3x2x1x1(
    private val callback: (Any?) -> Unit
) : suspend (CoroutineScope, Any?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, value: Any?) {
        callback(value)
    }
}

internal object BaseViewModelExtRequestNoCheckClosure2 : (AppException) -> Unit {
    override fun invoke(it: AppException) {

    }
}
