/*
 * Gathers device and app helpers: checking whether a package is installed, reading this app's
 * version code and name with fallbacks, formatting second and millisecond counts as time strings,
 * and computing a device fingerprint that is passed to MMKVUtil for saving.
 */
package com.sylatro.library.util

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.FingerprinterFactory
import com.sylatro.library.base.BaseApp
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

object DeviceUtil {

    /**
     * Copies every installed package name into a list and then searches it, so the cost grows with
     * the number of installed apps.
     */
    fun isAvilible(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        //获取手机安装列表
        val pinfo: List<PackageInfo> = packageManager.getInstalledPackages(0)
        val pName: MutableList<String> = ArrayList()
        val pinfoSize: Int = pinfo.size
        for (i in 0..pinfoSize - 1) {
            pName.add(pinfo.get(i).packageName)
        }
        //判断pName是否包含packageName
        return pName.contains(packageName)
    }

    /**
     * Returns 0 when context is null or the lookup throws, so a failure looks the same as a real
     * code of 0.
     */
    fun getVersionCode(context: Context?): Int {
        var versionCode = 0
        if (context != null) {
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode
            } catch (e: Exception) {
                e.printStackTrace()
                versionCode = 0
            }

        }
        return versionCode
    }

    /**
     * Follows the same fallback rule as getVersionCode, returning an empty string on a null
     * context or a failed lookup.
     */
    fun getVersionName(context: Context?): String {
        var versionName: String = ""
        if (context != null) {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName
            } catch (e: Exception) {
                e.printStackTrace()
                versionName = ""
            }

        }
        return versionName
    }

    val isAboveAndroid11: Boolean
        get() = Build.VERSION.SDK_INT >= 31

    /**
     * Uses HH:MM:SS only when there is at least one hour. For example, 3725 gives "01:02:05" and
     * 125 gives "02:05".
     */
    fun getSeconds(seconds: Int): String {
        var result = ""
        val intval = seconds
        val hour = intval / 3600
        val minute = intval % 3600 / 60
        val second = intval % 3600 % 60
        if (hour > 0)
            result = String.format("%02d:%02d:%02d", hour, minute, second)
        else
            result = String.format("%02d:%02d", minute, second)
        return result
    }

    /**
     * Treats mill as seconds since the epoch and multiplies in Long, so the product cannot
     * overflow Int. The result uses the default time zone.
     */
    fun getTimeByMill(mill: Int): String {
        var result = ""
        result = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(
            Date(
                mill * 1000L
            )
        );
        return result
    }

    /**
     * Minutes do not wrap at an hour, so 3725000 ms becomes 3725 s and then "62:05".
     */
    fun getSencondByMill(mSec: Int): String {
        val intval = mSec / 1000
        val sencond = intval % 60
        val min = intval / 60
        var sencondstr: String
        var minstr: String
        if (sencond < 10) sencondstr = "0$sencond"
        else sencondstr = sencond.toString()
        if (min < 10) minstr = "0$min"
        else minstr = min.toString()
        return "$minstr:$sencondstr"
    }

    fun getFingerIdAndSave() {
        val fingerprinter = FingerprinterFactory.create(BaseApp.context);
        // The fingerprint is saved from the callback, so it may not be stored yet when this method
        // returns.
        fingerprinter.getFingerprint(Fingerprinter.Version.V_5) {
            MMKVUtil.setFingerPrint(it)
        }
    }
}
