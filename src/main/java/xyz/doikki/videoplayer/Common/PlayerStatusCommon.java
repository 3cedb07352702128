/*
 * Keeps one static cast flag, false until set, shared by every caller in the process.
 */
package xyz.doikki.videoplayer.Common;

public class PlayerStatusCommon {
    private static boolean onCast = false;

    public static boolean isOnCast() {
        return onCast;
    }

    public static void setOnCast(boolean onCast) {
        PlayerStatusCommon.onCast = onCast;
    }
}
