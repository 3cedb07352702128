/*
 * Decides whether a Context can still take an image request. It returns false only when the
 * context is, or directly wraps, an Activity that is finishing or destroyed; any other context
 * counts as valid.
 */
package com.sylatro.library.util.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * description:Glide图片加载工具类，判断请求所在的页面是否仍然有效
 */
public class ImageLoaderUtils {

    private static boolean isActivityInvalid(Activity activity) {
        if (activity == null) {
            return true;
        } else {
            return activity.isFinishing() || activity.isDestroyed();
        }
    }

    /**
     * 判断页面是否有效
     */
    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isActivityInvalid((Activity) context);
        } else if (context instanceof ContextWrapper) {
            // Only one wrapper level is unwrapped, so an Activity nested deeper falls through to
            // true.
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() instanceof Activity)
                return !isActivityInvalid((Activity) contextWrapper.getBaseContext());
        }
        return true;
    }

}
