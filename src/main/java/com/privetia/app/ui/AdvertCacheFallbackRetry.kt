/*
 * Failure callback for the retried advert config request: it logs the error message, then restores
 * advert data from the cache.
 */
package com.privetia.app.ui

import android.util.Log
import com.sylatro.library.network.AppException
import com.privetia.app.utils.CacheUtil
import com.privetia.app.viewmodel.AppConfigModel

object AdvertCacheFallbackRetry : (AppException) -> Unit {
    override fun invoke(exception: AppException) {
        Log.d("advertConfigRequestFail", exception.errorMsg)
        // If the cache or its data is null, advertData keeps its current value.
        CacheUtil.getAdvertCache()?.let { cache ->
            cache.data?.let { AppConfigModel.advertData = it }
        }
    }
}
