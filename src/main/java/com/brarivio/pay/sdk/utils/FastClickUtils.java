/*
 * Debounces clicks with one process-wide timestamp shared by every caller, so a click anywhere
 * within a second of the last accepted one is rejected.
 */
package com.brarivio.pay.sdk.utils;

import android.os.SystemClock;

/**
 * 防止重复点击：距上次点击不足 MIN_CLICK_INTERVAL 毫秒的点击视为快速点击。
 */
public class FastClickUtils {

    private static final long MIN_CLICK_INTERVAL = 1000;

    /**
     * Starts one interval in the past so the first call returns false. Example: after a click
     * accepted at 5000 ms, a click at 5600 is rejected and leaves the timestamp alone, and a click
     * at 6000 is accepted.
     */
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * @return true 表示这次点击离上次有效点击太近，应忽略
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
