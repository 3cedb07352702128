/*
 * Holds a single Gson instance, created when the object is first accessed.
 */
package com.sylatro.library.ext

object Gson {
    val gson = com.google.gson.Gson()
}
