package com.ab.base.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏工具：浅色状态栏（深色文字和图标）
 */
public class StatusBarUtil {

    /**
     * Switches the status bar to light mode, so its text and icons are drawn dark over a light
     * page. Below Android 6.0 the system offers no such flag and nothing changes.
     *
     * @return true when light mode was set
     */
    public static boolean StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
