package com.privetia.app.utils

import com.sylatro.library.ext.appContext
import io.noties.markwon.Markwon

/** One Markwon (markdown renderer) for the app: the notice bodies. */
object MarkWonSingleton {
    private val shared: Markwon by lazy { Markwon.create(appContext) }

    fun getMarkwon(): Markwon = shared
}
