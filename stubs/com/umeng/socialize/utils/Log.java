// Stand-in for the share/sign-in SDK's log helper (not served): only the members this app calls.
package com.umeng.socialize.utils;

/** Writes to the platform log; nothing leaves the device. */
public final class Log {
    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg == null ? "null" : msg);
    }
}
