/*
 * Builds a Media3 HTTP data source factory with 30-second connect and read timeouts that follows
 * redirects between HTTP and HTTPS.
 */
package com.privetia.app.utils.connection

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource

@OptIn(UnstableApi::class)
object CustomHttpDataSourceFactory {

    fun createDataSourceFactory(): DefaultHttpDataSource.Factory {
        return DefaultHttpDataSource.Factory()
            .setConnectTimeoutMs(30000)
            .setReadTimeoutMs(30000)
            .setAllowCrossProtocolRedirects(true)
    }
}
