/*
 * Models a request as Loading, Success or Error and dispatches each state to a screen's callbacks.
 * It drives the activity's loading dialog through LoadingDialogExt, and both parseState overloads
 * share parse.
 */
package com.sylatro.library.ext

import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.network.AppException

/** The state of a request as a screen observes it. */
sealed class ResultState<out T> {
    /**
     * Loading is an object because it carries no data. As ResultState<Nothing>, it fits any
     * ResultState<T> through out variance.
     */
    object Loading : ResultState<Nothing>()
    data class Success<out T>(val data: T) : ResultState<T>()
    data class Error(val error: AppException) : ResultState<Nothing>()
}

fun <T> BaseVMActivity<*, *>.parseState(
    resultState: ResultState<T>,
    onSuccess: (T) -> Unit,
    onError: ((AppException) -> Unit)? = null,
    onLoading: (() -> Unit)? = null
) = parse(resultState, { showLoadingExt() }, { dismissLoadingExt() }, onSuccess, onError, onLoading)

fun <T> BaseFragment<*, *>.parseState(
    resultState: ResultState<T>,
    onSuccess: (T) -> Unit,
    onError: ((AppException) -> Unit)? = null,
    onLoading: (() -> Unit)? = null
) = parse(resultState, { showLoadingExt() }, { dismissLoadingExt() }, onSuccess, onError, onLoading)

/** Loading shows the loading view; a result hides it and goes to its callback. */
private fun <T> parse(
    resultState: ResultState<T>,
    showLoading: () -> Unit,
    dismissLoading: () -> Unit,
    onSuccess: (T) -> Unit,
    onError: ((AppException) -> Unit)?,
    onLoading: (() -> Unit)?
) {
    when (resultState) {
        is ResultState.Loading -> {
            // The loading view shows before onLoading runs. Success and Error both hide it first,
            // even when onError is null, so an unhandled error still ends the loading.
            showLoading()
            onLoading?.invoke()
        }
        is ResultState.Success -> {
            dismissLoading()
            onSuccess(resultState.data)
        }
        is ResultState.Error -> {
            dismissLoading()
            onError?.invoke(resultState.error)
        }
    }
}
