/*
 * Holds a single Gson instance, created lazily on the first read of gson.
 */
package com.sylatro.library.ext

object GsonSingleton {
    private val gsonLazy = lazy {
        com.google.gson.Gson()
    }
    val gson by gsonLazy
}
