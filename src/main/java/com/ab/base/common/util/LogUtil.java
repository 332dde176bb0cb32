package com.ab.base.common.util;

import android.util.Log;

/**
 * 日志打印，由 init 的开关控制是否输出
 */
public class LogUtil {
    private static final String TAG = "eva";
    private static boolean isDebug = false;

    /**
     * @param debug true 输出日志，false 不输出
     */
    public static void init(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (isDebug) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
