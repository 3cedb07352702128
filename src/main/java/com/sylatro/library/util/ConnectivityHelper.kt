/*
 * Turns default-network callbacks from ConnectivityManager into a cold Flow of
 * ConnectivityObserver statuses. Each collector registers its own callback when collection starts
 * and unregisters it when collection is cancelled, so the callback lives exactly as long as that
 * collection.
 */
package com.sylatro.library.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.sylatro.library.ext.ConnectivityObserver
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class ConnectivityHelper(private val context: Context) : ConnectivityObserver {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    override fun observe(): Flow<ConnectivityObserver.Status> {
        return callbackFlow {
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // trySend never suspends, so the system callback thread is not blocked. A
                    // value the channel cannot accept is dropped.
                    trySend(ConnectivityObserver.Status.Available)
                }

                override fun onLost(network: Network) {
                    trySend(ConnectivityObserver.Status.Lost)
                }

                override fun onUnavailable() {
                    trySend(ConnectivityObserver.Status.Unavailable)
                }
            }
            connectivityManager.registerDefaultNetworkCallback(callback)
            // awaitClose keeps the producer open until the collector cancels, and callbackFlow
            // requires it.
            awaitClose {
                connectivityManager.unregisterNetworkCallback(callback)
            }
        }
    }
}
