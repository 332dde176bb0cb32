/*
 * Shows a short toast with a custom view on screen. A caller first sets the view with setView and
 * then calls show. show cancels any toast still held and builds a new one only when a view has
 * been set. The view, gravity and offsets are static, so one view is shared by every caller until
 * it is replaced.
 */
package com.example.lib_umeng_social_v6_4_2_5.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

/**
 * 在屏幕中央显示自定义布局的吐司
 */
public final class CenterToastUtils {

    private static Handler sHandler = new Handler(Looper.getMainLooper());

    private static Toast sToast;
    /**
     * Static reference to an inflated View, so the view stays reachable until setView replaces it;
     * the lint warning about this is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static View customView;
    private static int gravity = Gravity.CENTER;
    private static int xOffset = 0;
    private static int yOffset = 0;

    private CenterToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void setView(View view) {
        customView = view;
    }

    public static void setView(Activity activity, int layoutId) {
        // Inflated with a null root, so a new view replaces the old one on each call.
        customView =
                LayoutInflater.from(activity).inflate(layoutId, null);
    }

    public static void show(Activity activity) {
        // Cancelling first keeps at most one toast from this class on screen.
        cancel();
        // With no view set, show does nothing.
        if (null != customView) {
            sToast = new Toast(activity);
            sToast.setView(customView);
            sToast.setDuration(Toast.LENGTH_SHORT);
            sToast.setGravity(gravity, xOffset, yOffset);
            sToast.show();
        }
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
