/*
 * Reports a VPN when any interface named tun0 or ppp0 is up and has at least one address. Reports
 * a proxy when the JVM system properties name both a proxy host and a proxy port.
 */
package com.sylatro.library.util

import android.text.TextUtils

import java.net.NetworkInterface
import java.util.Collections
import java.util.Enumeration

/**
 * 是否用了VPN
 */
fun isVpnUsed(): Boolean {
    try {
        val niList: Enumeration<out NetworkInterface> = NetworkInterface.getNetworkInterfaces()
        for (intf in Collections.list(niList)) {
            if (!intf.isUp || intf.interfaceAddresses.size == 0) {
                continue
            }
            if ("tun0" == intf.name || "ppp0" == intf.name) {
                return true
            }
        }
    } catch (t: Throwable) {
        // Any failure while listing the interfaces counts as no VPN.
        t.printStackTrace()
    }
    return false
}

fun isWifiProxy(): Boolean {
    val proxyAddress = System.getProperty("http.proxyHost")
    // A missing port reads as -1, which makes the check return false.
    val proxyPort:Int = Integer.parseInt(System.getProperty("http.proxyPort") ?: "-1")
    return !TextUtils.isEmpty(proxyAddress) && proxyPort != -1
}
