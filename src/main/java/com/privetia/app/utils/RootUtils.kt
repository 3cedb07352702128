package com.privetia.app.utils

import java.io.File

/** Root detection. */
object RootUtils {
    /** Where root tools put the su binary (and the Superuser app) on Android. */
    private val SU_PATHS = listOf(
        "/system/bin/su", "/system/xbin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
        "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su",
        "/system/app/Superuser.apk"
    )

    /** Whether the device is rooted: a su binary (or the Superuser app) is installed. */
    fun hasRootPrivilege(): Boolean = SU_PATHS.any { File(it).exists() }
}
