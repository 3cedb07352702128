/*
 * Runs with a boolean result. On true it registers a connectivity callback that warns the user
 * when a network becomes available over mobile data. On false it only shows a toast. The current
 * callback lives in networkCallback, so a repeated true call replaces it instead of stacking. An
 * application-wide lifecycle observer unregisters the callback when the bound activity is
 * destroyed. activity must be set before invoke is called.
 */
package com.privetia.app.ui.player

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Bundle
import android.widget.Toast

import com.sylatro.library.util.NetworkUtil

import xyz.doikki.videocontroller.delegate.PlayLoadingAnimation

class VideoPlayerActivity4RegisterNetworkChangeClosure : Function1<Boolean, Unit> {
    /**
     * destroyObserver and the network callback read this only when they fire, so assigning it
     * after construction but before invoke is enough.
     */
    lateinit var activity: VideoPlayerActivity4
    /**
     * Holds at most one callback registered through this object, and is null when none is
     * registered.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Guards against adding destroyObserver to the application more than once.
     */
    private var observerRegistered = false

    override fun invoke(result: Boolean) {
        if (result) {
            // An empty NetworkRequest is used, so the callback hears about any network the system
            // reports.
            val builder = NetworkRequest.Builder()
            val request = builder.build()
            val cm =
                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            try {
                // The field is cleared before unregistering, so if unregisterNetworkCallback
                // throws, the object does not keep a stale reference.
                networkCallback?.let {
                    networkCallback = null
                    cm.unregisterNetworkCallback(it)
                }
                val callback = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)
                        // onAvailable runs off the main thread, so the loading notice is posted
                        // with runOnUiThread.
                        if (NetworkUtil.isMobile(activity)) {
                            activity.runOnUiThread {
                                showMobileDataNotice(activity)
                            }
                            // Message 103 is delivered to mainHandler two seconds later;
                            // sendEmptyMessageDelayed may be called from this thread.
                            activity.mainHandler.sendEmptyMessageDelayed(103, 2000)
                        }
                    }
                }
                cm.registerNetworkCallback(request, callback)
                networkCallback = callback
                // The observer stays registered across repeated true calls and is removed only in
                // onActivityDestroyed, which also resets this flag.
                if (!observerRegistered) {
                    activity.application.registerActivityLifecycleCallbacks(destroyObserver)
                    observerRegistered = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(activity, "当前暂无存储权限，请先允许。", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Initialized when this object is constructed, but it reads activity only when a destroy event
     * arrives.
     */
    private val destroyObserver = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityResumed(a: Activity) {}
        override fun onActivityPaused(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(a: Activity) {
            // Application callbacks fire for every activity, so destroy events from any other
            // activity are ignored.
            if (a !== activity) return
            a.application.unregisterActivityLifecycleCallbacks(this)
            observerRegistered = false
            // Even with no network callback, the observer has already been removed and the flag
            // reset, so a later true call can register both again.
            val callback = networkCallback ?: return
            networkCallback = null
            val cm = a.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            try {
                cm.unregisterNetworkCallback(callback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showMobileDataNotice(activity: VideoPlayerActivity4) {
        activity.showPlayLoading(PlayLoadingAnimation.NORMAL, "当前正在使用移动网络播放")
    }
}
