/*
 * Converts between dp and pixels and reads the screen size, using the display metrics of the
 * context returned by BaseApp.getContext.
 */
package com.sylatro.library.util;

import android.content.Context;

import com.sylatro.library.base.BaseApp;

public class DpiHelper {

    public static int dipToPx(float dipValue) {
        float scale = getDensity();
        // Adding 0.5 before truncation rounds positive values to the nearest int: 10 dp at density
        // 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static float getDensity() {
        Context mContext = BaseApp.getContext();
        return mContext.getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight() {
        Context mContext = BaseApp.getContext();
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        Context mContext = BaseApp.getContext();
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int pxToDip(float pxValue) {
        float scale = getDensity();
        // This uses the same rounding: 28 px at density 2.75 gives about 10.18 + 0.5, which is 10
        // dp.
        return (int) (pxValue / scale + 0.5f);
    }
}
