// Stand-in for the MagicIndicator library (not served): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;
import android.content.res.Resources;

public final class UIUtil {
    private UIUtil() {
    }

    /** dp to whole pixels, rounded; a null context uses the system display metrics. */
    public static int dip2px(Context context, double dpValue) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        float density = res.getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
