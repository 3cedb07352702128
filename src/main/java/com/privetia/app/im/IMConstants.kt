package com.privetia.app.im

/** Which way the message list is syncing (ChatFragment.updateFlag). */
object IMConstants {
    /** no sync under way */
    const val SYNC_NONE = 0

    /** loading older messages above the first one shown */
    const val SYNC_UP = 1
}
