/*
 * Keeps one shared, lazily created instance holding activities registered with addActivity and
 * removed with removeActivity. The finish methods match entries by exact runtime class and call
 * finish on them, but only logoutActivity clears the list. startActivity does nothing until init
 * has stored a Context.
 */
package com.sylatro.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理创建删除移除Activity等操作类
 */
public class ActivityManagers {

    private static ActivityManagers instance;

    private Context context;

    /**
     * Entries stay here after finishActivity, finishActivityByClass, removeElseSelf and
     * toInviteHome; only removeActivity and logoutActivity take them out.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManagers getInstance() {
        // Created on the first call and returned unchanged on every later call.
        if (instance == null) {
            instance = new ActivityManagers();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        // Skipping null and already finishing activities avoids calling finish on them a second
        // time.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 根据需要关闭的Activity class结束Activity
     */
    public void finishActivityByClass(Class<?> activityClass) {
        for (Activity activity : activities) {
            // Class equality is exact, so a subclass of activityClass does not match, and only the
            // first match in list order is finished.
            if (activity.getClass().equals(activityClass)) {
                this.finishActivity(activity);
                break;
            }
        }
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * 判断要打开的Activity存在不存在
     *
     * @param cls
     * @return true:存在 false：不存在
     */
    public boolean isContainsActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public void logoutActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // The list is cleared after the loop, because removing entries inside a for-each loop
        // would throw ConcurrentModificationException.
        activities.clear();
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 根据Class关闭除该Activity外的其他Activity
     *
     * @param closeClass
     */
    public void removeElseSelf(Class<?> closeClass) {
        for (Activity activityTemp : activities) {
            if (!activityTemp.getClass().equals(closeClass)) {
                finishActivity(activityTemp);
            }
        }
    }

    /**
     * 开启一个Activity
     *
     * @param cls
     */
    public void startActivity(Class<?> cls) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, cls);
        // NEW_TASK lets the start go through a non-Activity context, such as an application
        // context passed to init.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void toInviteHome(Class<?> twoReserveCls, Class<?> activityCls) {
        for (Activity activityTemp : activities) {
            // Only activities whose class is neither argument are finished: with A, B and C
            // registered and arguments (A, C), only B is finished.
            if (!activityTemp.getClass().equals(twoReserveCls)
                    && !activityTemp.getClass().equals(activityCls)) {
                finishActivity(activityTemp);
            }
        }
    }
}
