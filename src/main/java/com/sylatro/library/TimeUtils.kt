package com.sylatro.library

import android.os.SystemClock
import com.sylatro.library.util.Constants
import com.sylatro.library.util.MMKVUtil

object TimeUtils {
    /**
     * The server's clock now, in ms: the server time stored at the last sync plus the boot-relative
     * time elapsed since then. Before any sync (or after the start-up reset, which stores 0 as an
     * Int) the device clock is used.
     */
    fun calculateTimeStamp(): Long {
        val serverTime = MMKVUtil.getString(Constants.KEY_SERVERTIME)?.toLongOrNull() ?: 0L
        if (serverTime <= 0L) {
            return System.currentTimeMillis()
        }
        val localBase = MMKVUtil.getInt(Constants.KEY_LOCALTIMEBASE) ?: 0
        return serverTime + (SystemClock.elapsedRealtime().toInt() - localBase)
    }
}
