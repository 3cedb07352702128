package com.sylatro.library.base

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The application base: holds the app context for code without one, and an application-wide
 * ViewModelStore for ViewModels shared by every screen.
 */
open class BaseApp : Application(), ViewModelStoreOwner {
    companion object {
        @JvmStatic
        lateinit var context: Context

        @JvmStatic
        var screenWidth: Int = 0
    }

    private val appViewModelStore = ViewModelStore()

    override val viewModelStore: ViewModelStore
        get() = appViewModelStore

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    fun getAppViewModelProvider(): ViewModelProvider {
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(this))
    }
}
