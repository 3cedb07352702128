package com.privetia.app.common.listener

/** Hears LeCastManager's cast events (LeCastManager.addEventListener). */
interface LeCastEventListener {
    fun onEvent(event: LeCastEvent)
}
