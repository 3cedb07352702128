/*
 * Holds shared values: relative API endpoint paths, a path prefix, debug and logging switches,
 * preference key names for splash, screen size and server-time data, and two language codes.
 */
package com.sylatro.library.util

class Constants {
    companion object {
        const val KEY_API_HISTORY = "v1/user/playback/list"
        const val KEY_API_COLLECTION = "v1/user/movie_collect/list"
        const val KEY_API_APPCONFIG = "v1/app/config"
        const val KEY_API_ADVERT = "v1/advert/config"
        const val KEY_API_RECOMMEND = "v1/movie/index_recommend"
        val ISDEBUG = true
        val ISLOGENABLE = true
        val TIMEBUFFER = 0
        const val PREFIX = "/api/"
        val KEY_SPLASHURL = "splashurl"
        val KEY_SPLASHIMG = "splashimg"
        val KEY_SCREENHEIGHT = "screenheight"
        val KEY_SCREENWIDTH = "screenwidth"
        val KEY_LOCALTIMEBASE = "key_localtimebase"
        val KEY_SERVERTIME = "key_servertime"
        const val KEY_ISCHILD = "ischild"
        /**
         * Unlike the other entries, these two are mutable and start at 0, so any code can
         * overwrite them at runtime.
         */
        var clientVersionName = 0;
        var APIVersionCode = 0;

        const val APP_LANGUAGE_ZH_CN = "zh_CN"
        const val APP_LANGUAGE_EN = "en"
    }
}
