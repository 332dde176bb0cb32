/*
 * Wraps android.util.Log so that every level stays silent unless the shared static DEBUG flag is
 * true. The flag is read on each call, so changing it affects the next message.
 */
package com.brarivio.pay.sdk.utils;

import android.util.Log;

/**
 * 日志工具类。DEBUG 为 false 时不输出任何日志。
 */
public class DebugUtil {

    /**
     * 日志开关，BangfubaoHelper.setTest(true) 时打开。
     */
    public static boolean DEBUG = false;

    public static void v(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
