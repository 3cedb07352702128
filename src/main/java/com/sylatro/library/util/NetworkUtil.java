/*
 * Answers two connectivity questions from the active network that ConnectivityManager reports
 * through the application context: whether the connection is mobile data, and whether a network is
 * available.
 */
package com.sylatro.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** 
* @ClassName: NetworkUtil 
* @Description: 网络工具类
*/
public class NetworkUtil {

    /**
     * 判断当前网络是否是移动数据网络.
     *
     * @param context 上下文
     * @return boolean 是否是移动数据网络
     */
    public static boolean isMobile(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network counts as not mobile.
        if (info == null) {
            return false;
        }

        // Only TYPE_MOBILE counts, so Wi-Fi or Ethernet connections return false.
        return info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 网络是否可用
     *
     * @return boolean 是否可用
     */
    @SuppressWarnings("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) {
            return false;
        }

        NetworkInfo info = manager.getActiveNetworkInfo();

        // A null info, meaning no active network, returns false, as does a network reporting
        // unavailable.
        return info != null && info.isAvailable();
    }
}
