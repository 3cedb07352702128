package com.privetia.app.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.privetia.app.utils.config.SERVER_URL
import com.sylatro.library.ext.appContext
import com.sylatro.library.network.interceptor.CacheInterceptor
import com.sylatro.library.network.interceptor.EncryptInterceptor
import com.sylatro.library.network.interceptor.MyHeadInterceptor
import com.sylatro.library.util.BooleanTypeAdapter
import com.sylatro.library.util.Constants
import com.sylatro.library.util.IntegerTypeAdapter
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services of the app's API: one OkHttp client (request headers, encrypted
 * replies, offline cache) shared by every service.
 */
object NetworkApi {
    private const val CACHE_SIZE = 10L * 1024 * 1024

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .cache(Cache(File(appContext.cacheDir, "http_cache"), CACHE_SIZE))
            .addInterceptor(MyHeadInterceptor())
            // offline: answer from the cache; it stores the raw (still encrypted) replies
            .addInterceptor(CacheInterceptor())
            .addInterceptor(EncryptInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()
    }

    private val gson: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())
            .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
            .registerTypeAdapter(Int::class.javaObjectType, IntegerTypeAdapter())
            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerTypeAdapter())
            .create()
    }

    /** A service whose paths are relative to baseUrl + Constants.PREFIX ("/api/"). */
    fun <T> getApi(service: Class<T>, baseUrl: String): T =
        Retrofit.Builder()
            .baseUrl(baseUrl.trimEnd('/') + Constants.PREFIX)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(service)
}

@Volatile
private var apiInstance: Api? = null

/** The app's API, built from SERVER_URL on first use; the splash sets a new one when the route gives a new SERVER_URL. */
var api: Api
    get() = apiInstance ?: run {
        check(SERVER_URL.isNotEmpty()) { "SERVER_URL is not set: no route config loaded yet" }
        NetworkApi.getApi(Api::class.java, SERVER_URL).also { apiInstance = it }
    }
    set(value) {
        apiInstance = value
    }
