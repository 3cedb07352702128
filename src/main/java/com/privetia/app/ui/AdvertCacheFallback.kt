/*
 * Failure callback for the advert config request: it logs the error message, then falls back to
 * cached advert data.
 */
package com.privetia.app.ui

import android.util.Log
import com.sylatro.library.network.AppException
import com.privetia.app.utils.CacheUtil
import com.privetia.app.viewmodel.AppConfigModel

object AdvertCacheFallback : (AppException) -> Unit {
    override fun invoke(exception: AppException) {
        Log.d("advertConfigRequestFail", exception.errorMsg)
        // If the cache or its data is null, advertData keeps its current value.
        CacheUtil.getAdvertCache()?.let { cache ->
            cache.data?.let { AppConfigModel.advertData = it }
        }
    }
}
