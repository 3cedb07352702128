/*
 * Contract for sources that report network connectivity changes as a flow of four statuses.
 */
package com.sylatro.library.ext

import kotlinx.coroutines.flow.Flow

interface ConnectivityObserver {
    enum class Status {
        /** 网络可用 */
        Available,
        /** 网络不可用 */
        Unavailable,
        /** 准备网络丢失中 */
        Losing,
        /** 网络丢失 */
        Lost
    }

    fun observe(): Flow<Status>
}
