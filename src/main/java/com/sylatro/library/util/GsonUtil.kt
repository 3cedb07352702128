/*
 * Converts between JSON and objects with the shared Gson.
 */
package com.sylatro.library.util

import com.google.gson.reflect.TypeToken
import com.sylatro.library.ext.Gson

object GsonUtil {
    fun <T> gsonToList(json: String, cls: Class<T>): MutableList<T> {
        val type = TypeToken.getParameterized(MutableList::class.java, cls).type
        // The JSON text null gives null, which becomes an empty list.
        return Gson.gson.fromJson<MutableList<T>>(json, type) ?: mutableListOf()
    }

    fun gsonToString(obj: Any?): String = Gson.gson.toJson(obj)
}
