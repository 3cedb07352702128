// Stand-in for the XPopup library (not served): only the members this app calls.
package com.lxj.xpopup.util;

import android.content.Context;
import android.content.res.Resources;

public final class XPopupUtils {
    private XPopupUtils() {
    }

    /** dp to whole pixels, rounded; a null context uses the system display metrics. */
    public static int dp2px(Context context, float dpValue) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dpValue * res.getDisplayMetrics().density + 0.5f);
    }
}
