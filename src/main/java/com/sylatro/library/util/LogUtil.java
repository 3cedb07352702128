package com.sylatro.library.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志工具类：充分利用warn方法，其他的方法最好别用
 */
public class LogUtil {

    public static boolean LOGGABLE = Constants.Companion.getISLOGENABLE();//是否打印日志

    public static final String DEFAULT_TAG = "http";//默认tag


    /**
     * 使用 Debug 日志类型打印日志
     *
     * @param msg 需要打印的日志信息
     */
    public static void d(String msg) {
        if (LOGGABLE && !TextUtils.isEmpty(msg)) {
            Log.d(DEFAULT_TAG, msg);
        }
    }

    /**
     * 使用 Debug 日志类型打印日志
     *
     * @param tag 日志 tag
     * @param msg 需要打印的日志信息
     */
    public static void d(String tag, String msg) {
        if (LOGGABLE && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
        }
    }

    /**
     * 使用 ERROR 日志类型打印日志
     *
     * @param msg 需要打印的日志信息
     */
    public static void e(String msg) {
        if (LOGGABLE && !TextUtils.isEmpty(msg)) {
            Log.e(DEFAULT_TAG, msg);
        }
    }

    /**
     * 使用 Error 日志类型打印日志
     *
     * @param tag 日志 tag
     * @param msg 需要打印的日志信息
     */
    public static void e(String tag, String msg) {
        if (LOGGABLE && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
        }
    }

    /**
     * 使用 Error 日志类型打印日志
     *
     * @param tag 日志 tag
     * @param msg 需要打印的日志信息
     * @param t   需要提示的错误
     */
    public static void e(String tag, String msg, Throwable t) {
        if (LOGGABLE && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg, t);
        }
    }

    /**
     * 使用 Info 日志类型打印日志
     *
     * @param msg 需要打印的日志信息
     */
    public static void i(String msg) {
        if (LOGGABLE && !TextUtils.isEmpty(msg)) {
            Log.i(DEFAULT_TAG, msg);
        }
    }

    /**
     * 使用 Info 日志类型打印日志
     *
     * @param tag 日志 tag
     * @param msg 需要打印的日志信息
     */
    public static void i(String tag, String msg) {
        if (LOGGABLE && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg);
        }
    }

    /**
     * 使用 Verbose 日志类型打印日志
     *
     * @param msg 需要打印的日志信息
     */
    public static void v(String msg) {
        if (LOGGABLE && !TextUtils.isEmpty(msg)) {
            Log.v(DEFAULT_TAG, msg);
        }
    }

    /**
     * 使用 Verbose 日志类型打印日志
     *
     * @param tag 日志 tag
     * @param msg 需要打印的日志信息
     */
    public static void v(String tag, String msg) {
        if (LOGGABLE && !TextUtils.isEmpty(msg)) {
            Log.v(tag, msg);
        }
    }

    /**
     * 使用 Warn 日志类型打印日志
     *
     * @param msg 需要打印的日志信息
     */
    public static void w(String msg) {
        if (LOGGABLE && !TextUtils.isEmpty(msg)) {
            Log.w(DEFAULT_TAG, msg);
        }
    }

    /**
     * 使用 Warn 日志类型打印日志
     *
     * @param tag 日志 tag
     * @param msg 需要打印的日志信息
     */
    public static void w(String tag, String msg) {
        if (LOGGABLE && !TextUtils.isEmpty(msg)) {
            Log.w(tag, msg);
        }
    }

    /**
     * 使用 Warn 日志类型打印日志
     *
     * @param tag 日志 tag
     * @param msg 需要打印的日志信息
     * @param t   需要提示的错误
     */
    public static void w(String tag, String msg, Throwable t) {
        if (LOGGABLE && !TextUtils.isEmpty(msg)) {
            Log.w(tag, msg, t);
        }
    }
}
